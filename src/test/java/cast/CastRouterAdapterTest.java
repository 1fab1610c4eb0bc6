/*
 * Checks that CastRouterAdapter.requestAd hands a VideoInfo to the VideoIntentLauncher, which
 * builds the home page's intent and starts it from the given activity, with the video parceled
 * under the extra key that is read back here.
 */
package cast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.intent.VideoIntentLauncher;
import app.player5.VideoInfo;
import com.renvivex.commonui.homepage.HomePageActivity;

/**
 * A video the phone sends to the TV reaches the router adapter, which opens the home page with
 * that video in its extra.
 */
@RunWith(RobolectricTestRunner.class)
public class CastRouterAdapterTest {

    @Test
    public void aVideoSentByThePhoneOpensTheHomePageWithThatVideo() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        VideoInfo video = new VideoInfo();
        video.setGuid("video-7");
        // Its first argument fails the test if it is ever called, because launching a video must
        // not touch it.
        VideoIntentLauncher launcher = new VideoIntentLauncher(() -> {
            throw new AssertionError("no store is needed to launch a video");
        }, HomePageActivity.Companion::newIntent);

        new CastRouterAdapter(launcher).requestAd(activity, video, 0);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), started.getComponent().getClassName());
        // The extra comes back through the intent, so only the guid is compared, not the instance.
        VideoInfo sent = started.getParcelableExtra("belsario.video_info");
        assertEquals("video-7", sent.getGuid());
    }
}
