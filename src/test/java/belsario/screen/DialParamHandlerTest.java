package belsario.screen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A DIAL launch from the phone marks the app as launched via DIAL once: the extra is taken off the
 * intent, so the next resume reads no DIAL launch.
 */
@RunWith(RobolectricTestRunner.class)
public class DialParamHandlerTest {

    @Test
    public void aDialLaunchIsReadOnce() {
        Intent intent = new Intent().putExtra("com.amazon.extra.DIAL_PARAM", "vzb%3Dphone%26x%3D1");
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();

        DialParamHandler first = new DialParamHandler();
        first.parseDialParams(activity);
        DialParamHandler second = new DialParamHandler();
        second.parseDialParams(activity);

        assertTrue(first.getLaunchedViaDial());
        assertFalse(activity.getIntent().hasExtra("com.amazon.extra.DIAL_PARAM"));
        assertFalse(second.getLaunchedViaDial());
    }
}
