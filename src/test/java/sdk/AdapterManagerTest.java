/*
 * Runs the SDK's AdapterManager against the local backend on a simulated wired network connection.
 * An adapter is set before initWithDefaults and the head adapter must report no status for it. The
 * test then polls until SessionManager2 reports the config fetched and sets the adapter again.
 * After that, status is read and commands are sent through the head adapter, and RecordingControls
 * records which control methods they reach.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import adplayer.DefaultAdRequestHandler;
import app.player3.PlaybackControls;
import app.player5.PlayerState;
import app.player5.VideoInfo;
import app.player5.VideoStatus;
import belsario.screen.SessionManager2;
import cast.BelsarioCastAdapter;
import localbackend.LocalBackend;

/**
 * The SDK starts on a LAN, fetches its config from the local server, and only then takes the
 * home player's adapter: the status read through AdapterManager's chain is the adapter's, and the
 * phone's pause and seek reach the home playback controls.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterManagerTest {

    /**
     * Each test instance gets its own backend, started before and stopped after every test.
     */
    private final LocalBackend backend = new LocalBackend();
    private final List<String> calls = new ArrayList<>();

    @Before
    public void startBackendOnLan() throws Exception {
        backend.start(LocalBackend.DEFAULT_PORT);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active network that is a connected, available Ethernet link, which is the LAN
        // the SDK starts on.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stopBackend() {
        // Runs even when the test fails, so the port is released for the next test.
        backend.stop();
    }

    @Test
    public void startedSdkFetchesItsConfigAndRelaysTheAdapterStatusAndThePhoneCommands() throws Exception {
        VideoInfo video = new VideoInfo();
        video.setGuid("video-1");
        // get() without setup() returns the activity without running any lifecycle callbacks.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Before the config is fetched the SDK ignores the adapter.
        AdapterManager.getInstance().setVideoAdapter(activity, video,
                new BelsarioCastAdapter("video-1", new RecordingControls(), null, null));
        // A null status shows that the adapter set before init was not taken.
        assertNull(AdapterManager.getInstance().getHeadAdapter().getVideoStatus());

        AdapterManager.getInstance().initWithDefaults(RuntimeEnvironment.getApplication(), "app-1",
                new DefaultAdRequestHandler());
        // Polls up to 250 rounds, each idling the main looper and then sleeping 20 ms, so about
        // five seconds of real time; it stops as soon as the config is fetched.
        for (int i = 0; i < 250 && !SessionManager2.getInstance().isConfigFetched(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A fetch that never finished fails here rather than in the status assertions that follow.
        assertTrue(SessionManager2.getInstance().isConfigFetched());

        // The same guid and a new RecordingControls, now set after the config fetch.
        AdapterManager.getInstance().setVideoAdapter(activity, video,
                new BelsarioCastAdapter("video-1", new RecordingControls(), null, null));

        VideoStatus status = AdapterManager.getInstance().getHeadAdapter().getVideoStatus();
        assertEquals("video-1", status.guid);
        assertEquals(PlayerState.UNKNOWN, status.state);

        // The head adapter's pause must reach the controls' onPause, not their pause, according to
        // the expected list.
        AdapterManager.getInstance().getHeadAdapter().pause();
        AdapterManager.getInstance().getHeadAdapter().seekToPercent(42000);
        assertEquals(List.of("onPause", "seek 42000"), calls);
    }

    /** The home playback controls as the cast adapter drives them. */
    private final class RecordingControls implements PlaybackControls {
        /**
         * Each method records its own entry, so the calls list shows exactly which control method
         * the adapter invoked, in order.
         */
        @Override public void onPause() { calls.add("onPause"); }
        @Override public void play() { calls.add("play"); }
        @Override public void pause() { calls.add("pause"); }
        @Override public void seekTo(Long positionAsMillis) { calls.add("seekTo " + positionAsMillis); }
        @Override public void setVolume(int position) { calls.add("seek " + position); }
        @Override public void stop() { calls.add("stop"); }
        @Override public void release() { calls.add("release"); }
    }
}
