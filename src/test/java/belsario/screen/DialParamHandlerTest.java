/*
 * Starts the home activity with a launcher intent carrying the DIAL extra and runs two separate
 * DialParamHandler instances against it in turn. Only the first should report a DIAL launch, and
 * the extra is gone from the activity's intent afterwards. The once-only rule therefore rests on
 * the intent, not on any handler's state.
 */
package belsario.screen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.renvivex.commonui.homepage.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import run.TvTestRunner;

import localbackend.LocalBackend;

/**
 * A DIAL launch from the phone: the app's launcher activity starts with the DIAL extra, and the SDK's
 * handler, which reads the visible activity's intent when the process resumes, sees a DIAL launch
 * once: it takes the extra off, so the next resume reads no DIAL launch.
 */
@RunWith(TvTestRunner.class)
public class DialParamHandlerTest {

    @Test
    public void aDialLaunchOfTheAppIsReadOnce() throws Exception {
        LocalBackend server = new LocalBackend();
        // The backend runs on its default port and is stopped in finally even if an assertion
        // fails.
        server.start(LocalBackend.DEFAULT_PORT);
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                    .putExtra("com.amazon.extra.DIAL_PARAM", "vzb%3Dphone%26x%3D1");
            Activity activity = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();

            DialParamHandler first = new DialParamHandler();
            first.parseDialParams(activity);
            // A new handler, so it can learn nothing from the first one and sees only what the
            // first left on the intent.
            DialParamHandler second = new DialParamHandler();
            second.parseDialParams(activity);

            assertTrue(first.getLaunchedViaDial());
            assertFalse(activity.getIntent().hasExtra("com.amazon.extra.DIAL_PARAM"));
            assertFalse(second.getLaunchedViaDial());
        } finally {
            server.stop();
        }
    }
}
