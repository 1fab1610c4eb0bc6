/*
 * Runs the screen SDK session as a lazily created singleton. Activation happens in stages: a LAN
 * connection triggers a config fetch, a fetched config triggers a sync connection through
 * SyncController, and once all three hold, this object registers itself as control, listener and
 * options on the head player adapter. Losing LAN or sync unregisters it through disableSdk. Remote
 * commands such as pause, seek, volume, start and stop are posted to the main thread. Selecting a
 * video starts a timer that polls status every 750 ms, filters it through VideoState and sends it
 * over sync. init must run first, since it sets context and sessionClient.
 */
package belsario.screen;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import adplayer.AdPlayerControl;
import adplayer.PlayerListener;
import adplayer.PlayerOptions;
import app.lifecycle3.AppStateMonitor;
import app.lifecycle3.PausableListener;
import app.metrics.PlaybackMonitor;
import app.metrics.RemoteInfoParser;
import app.player5.CustomEvent;
import app.player5.PlayerState;
import app.player5.SigninEvent;
import app.player5.VideoInfo;
import app.player5.VideoStatus;
import app.player5.VideoStatusDetail;
import http.AsyncManager;
import welcome.WelcomePopover;
import welvatra.CommandError;
import welvatra.Logger;
import welvatra.ResponseCallback;
import config.ConfigManager;
import config.Format;
import config.NetworkStatus;
import device.DeviceUtils;
import welvatra.AppContextHolder;
import sdk.AdapterManager;
import sdk.SdkOptions;
import ssdp.discovery.DeviceRegistry;
import sync.SyncController;

/**
 * Implements the player and app-state interfaces so the head adapter and AppStateMonitor can call
 * back into the session.
 */
public class SessionManager2 implements AdPlayerControl, PlayerListener, PlayerOptions, PausableListener {
    /**
     * Shared by the PlaybackMonitor and the status poll; replaced in setSelectedVideo and
     * cancelled in clearSelectedVideo, which stops both tasks.
     */
    private Timer timer = null;
    /**
     * Held only around the playbackStarted write in onComplete.
     */
    private final Object lock = new Object();
    private int videoCounter = 0;
    /**
     * Makes the poll report an ad view at most once; onStart and setSelectedVideo clear it.
     */
    private boolean adReported = false;
    private boolean launchedViaDial = false;
    /**
     * Holds the selected video, its last accepted status and any pending switch; shared by the
     * commands and the poll.
     */
    public VideoState videoState;

    // state to track state of the Screen SDK
    private boolean sdkActivated = false;
    private boolean lanConnected = false;
    private boolean configFetched = false;
    private boolean syncConnected = false;
    private boolean inForeground = false;
    /**
     * Counts the sync re-inits made by disableSdk, up to maxSyncRetries. Each activateIfReady call
     * sets it back to zero, so the cap covers consecutive failures with no activation check in
     * between.
     */
    private int syncRetryCount = 0;
    private int maxSyncRetries = 10;

    // broadcast receiver to manage connectivity changes
    private BroadcastReceiver connectivityReceiver;

    // adapter manager
    private AdapterManager adapterManager;

    private SessionManager2() {
        this(new VideoState(), AdapterManager.getInstance());
    }

    /**
     * Package-private so that a VideoState and an AdapterManager can be supplied. stopVideo goes
     * through this adapterManager, while the other methods call AdapterManager.getInstance().
     */
    SessionManager2(VideoState videoState, AdapterManager adapterManager) {
        this.videoState = videoState;

        this.adapterManager = adapterManager;
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static SessionManager2 getInstance() {

        if (instance == null) {
            instance = new SessionManager2();
            Logger.debug(LOG_TAG_SCREEN_CONTROLLER, "New instance of Screen Controller created");
        }

        return instance;
    }

    private void onLanConnected() {
        // Repeated connectivity broadcasts stop here while the LAN state has not changed.
        if (this.lanConnected == true)
            return;

        Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "LAN connected");
        this.lanConnected = true;

        // check if we have a cached config from last fetch
        ConfigManager.getInstance().loadFromCache();

        // The cached config is loaded before activateIfReady starts the staged activation.
        activateIfReady();
    }

    private void onLanDisconnected() {
        if (this.lanConnected == false)
            return;

        Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "LAN disconnected");
        // Clearing the flag before disableSdk makes it also drop configFetched and syncConnected,
        // so the next LAN connection fetches config again.
        this.lanConnected = false;

        // disabled (to include config and sync)
        disableSdk();
    }

    public static SessionManager2 instance;

    /**
     * Created in init. requestStatus, clearSelectedVideo, the poll and the foreground callbacks
     * skip sync work while it is null.
     */
    public SyncController sessionClient;

    private void registerConnectivityReceiver() {
        this.connectivityReceiver = new ConnectivityReceiver();
        // Uses the context set in init, so it must run after init assigns it.
        context.registerReceiver(this.connectivityReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Each connectivity broadcast becomes a LAN up or down call, and those handlers ignore repeats
     * of the current state.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (DeviceUtils.isLanConnected()) {
                SessionManager2.this.onLanConnected();
            } else {
                SessionManager2.this.onLanDisconnected();
            }
        }
    }
    /**
     * Created for each selected video in setSelectedVideo; it receives each sent status and the
     * single ad-view report.
     */
    private PlaybackMonitor statusUpdater;
    public Context context;
    private void showWelcomePopover(SigninEvent se) {

        // Show popover
        Logger.info(LOG_TAG_SCREEN_CONTROLLER, "Invoking welcome popover!");
        WelcomePopover.getInstance().onSignIn(se);

        // Track metrics
        RemoteInfoParser.trackScreenTvSignin(se);
    }

    public void onSyncConnected() {

        if (syncConnected == true)
            return;

        Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "SYNC connected");
        this.syncConnected = true;

        // With LAN and config already in place, this reaches the last stage of activateIfReady and
        // activates the SDK.
        activateIfReady();
    }

    public void onSyncDisconnected() {

        if (syncConnected == false)
            return;

        Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "SYNC disconnected");
        // disableSdk may retry the sync connection while LAN and config are still up.
        this.syncConnected = false;

        // Report lifecycle off 
        disableSdk();
    }

    // Callbacks for SYNC messages

    public void pausePlayback()
    {
        if(videoState.getVideoStatus() == null)
            return;

        // Only playing or buffering video is paused, and the adapter call is posted to the main
        // thread.
        if ((videoState.getVideoStatus().state == PlayerState.PLAYING)
                || (videoState.getVideoStatus().state == PlayerState.BUFFERING)) {
            AsyncManager.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    AdapterManager.getInstance().getHeadAdapter().pause();
                }
            });
        }
    }

    public void resumePlayback()
    {

        if(videoState.getVideoStatus() == null)
            return;

        // Resumes only a video the user paused, so pauses caused by ads are left alone.
        if (videoState.getVideoStatus().state == PlayerState.PAUSED_BY_USER) {
            AsyncManager.runOnMainThread(new Runnable() {
                public void run() {
                    AdapterManager.getInstance().getHeadAdapter().play();
                }
            });
        }
    }

    /**
     * Disables the Screen SDK
     */
    public void disableSdk() {

        // disable app control and event listening
        AdapterManager.getInstance().getHeadAdapter().setControl(null);
        AdapterManager.getInstance().getHeadAdapter().setListener(null);
        AdapterManager.getInstance().getHeadAdapter().setOptions(null);

        this.sdkActivated = false;

        // First, handle LAN disconnectivity
        if (this.lanConnected == false) {
            // Losing LAN invalidates config and sync, so the next connection repeats every stage.
            Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "Disabling Acme Screen SDK (not connected to LAN)!");
            // mark config and sync as false as well
            this.configFetched = false;
            this.syncConnected = false;
        }

        if (this.configFetched == false) {
            // Without config, sync is marked down and no retry is made.
            Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "Disabling Acme Screen SDK (config not fetched)!");
            this.syncConnected = false;
            return;
        }

        // retry connecting to sync a limited number of times
        if (this.syncConnected == false && syncRetryCount < maxSyncRetries) {
            // Example: with LAN and config up and syncRetryCount at 9, one more init is made and
            // the count becomes 10. Later disables skip the retry until activateIfReady resets the
            // count.
            Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "OnProcessOFF Connecting to sync again");
            this.sessionClient.init();
            syncRetryCount++;
        }

    }

    public boolean isConfigFetched() {
        return this.configFetched;
    }

    /**
     * Helper method to activate the SDK if the required state has been met
     */
    public void activateIfReady() {

        // Each call walks the stages in order and performs only the first one still missing: fetch
        // config, connect sync, or activate. The config callback and onSyncConnected call back in
        // to reach the later stages.
        Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "In ProcessOnEvent LAN=" + this.lanConnected + " Config=" + this.configFetched + " Sync=" + this.syncConnected);

        // reset retry
        syncRetryCount = 0;

        // handle LAN message
        if (this.lanConnected == false) {
            // Reached if the method is called while LAN is down, for example by a sync or config
            // callback that arrives after a disconnection.
            Logger.warning(LOG_TAG_SCREEN_CONTROLLER, "SHOULD NOT HAPPEN - got ON message when not connected");
            return;
        }

        // If connected and config not yet fetched, fetch it now
        if (this.lanConnected == true && this.configFetched == false) {
            Logger.debug(LOG_TAG_SCREEN_CONTROLLER, "Fetching config ...");

            // Captured for the anonymous callback, where this would refer to the callback itself.
            final SessionManager2 that = this;

            ConfigManager.getInstance().fetchConfig(new ResponseCallback<NetworkStatus>() {

                @Override
                public void onSuccess(NetworkStatus nr) {

                    Logger.debug(LOG_TAG_SCREEN_CONTROLLER, "Successfully fetched config.");

                    // The flag is set before re-entering activateIfReady, so that call moves on to
                    // the sync stage.
                    that.configFetched = true;

                    // Initialize metrics adapter
                    Logger.debug(LOG_TAG_SCREEN_CONTROLLER, "Initializing metrics adapter post config...");
                    RemoteInfoParser.onInitPostConfig();

                    // Call activate to check if we're ready again
                    activateIfReady();
                }

                @Override
                public void onFailure(CommandError e) {

                    Logger.debug(LOG_TAG_SCREEN_CONTROLLER, "Failed fetching config");

                    // disableSdk then returns at its config check, and no new fetch is scheduled
                    // from here.
                    that.configFetched = false;
                    that.disableSdk();

                }
                
            });

            // Returns without waiting; the callback carries activation forward.
            return;
        }

        // only connect to sync once we have the config
        if (this.lanConnected == true && this.configFetched == true && this.syncConnected == false) {
            Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "Connecting to sync ...");
            // The SDK is activated later, when onSyncConnected calls back into this method.
            this.sessionClient.init();
            return;
        }

        // activate the SDK if we have all pre-requisites in place
        if (this.lanConnected == true && this.configFetched == true
                && this.syncConnected == true) {
            Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "Activating SDK ...");
            // Registering this object lets the head adapter send commands and player events here.
            this.sdkActivated = true;

            // enable app control and event listening
            AdapterManager.getInstance().getHeadAdapter().setControl(this);
            AdapterManager.getInstance().getHeadAdapter().setListener(this);
            AdapterManager.getInstance().getHeadAdapter().setOptions(this);
        }
    }

    public void onAppStart() {

        AsyncManager.runOnMainThread(new Runnable() {
            public void run() {
                // Stops whatever the head adapter is playing, on the main thread.
                AdapterManager.getInstance().getHeadAdapter().stop();
            }
        });
    }

    public void volumeDown() {

        AsyncManager.runOnMainThread(new Runnable() {
            public void run() {
                float volume = AdapterManager.getInstance().getHeadAdapter().getVolume();
                // Steps down by 0.1 and clamps at 0; for example, 0.05 gives max(-0.05, 0) = 0.
                volume = Math.max(volume - 0.1f, 0);
                AdapterManager.getInstance().getHeadAdapter().setVolume(volume);
            }
        });

    }

    public void volumeUp() {

        AsyncManager.runOnMainThread(new Runnable() {
            public void run() {
                float volume = AdapterManager.getInstance().getHeadAdapter().getVolume();
                // Clamps at 1; for example, 0.95 gives min(1.05, 1) = 1.
                volume = Math.min(volume + 0.1f, 1);
                AdapterManager.getInstance().getHeadAdapter().setVolume(volume);
            }
        });

    }

    public void mute() {

        AsyncManager.runOnMainThread(new Runnable() {
            public void run() {
                AdapterManager.getInstance().getHeadAdapter().toggleMute();
            }
        });

    }

    /**
     * Sends the last accepted status of the selected video at once, outside the 750 ms poll.
     */
    public void requestStatus() {
        // Sends the status stored in VideoState instead of asking the player, and does nothing
        // before a video is selected and a status is stored.
        VideoInfo videoInfo = videoState.getVideoInfo();
        VideoStatus videoStatus = videoState.getVideoStatus();
        if (sessionClient == null || videoInfo == null || videoStatus == null) {
            return;
        }
        // Both sync callbacks are empty, so a failed delivery is not acted on.
        sessionClient.sendStatus(videoInfo, videoStatus, null, new ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            @Override
            public void onFailure(CommandError commandError) {
            }
        });
    }

    @Override
    public void onReady() {
        // Ignore
    }

    @Override
    public void onStart(String adId) {

        Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "In onStart");
        // While this flag is set, the status poll reports PAUSED_BY_AD and fetches the ad status;
        // onComplete clears it.
        videoState.playbackStarted = true;

        // Reset ad reporting
        this.adReported = false;
    }

    @Override
    public void onStop() {
        // Ignore
    }

    @Override
    public void onComplete() {
        Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "In onComplete");

        synchronized (this.lock) {
            videoState.playbackStarted = false;
        }
    }

    @Override
    public void onAdPodStart() {
        Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "In onAdPodStart");
        // VideoState passes this flag to the status sanitizer on each update.
        videoState.adPodActive = true;
    }

    @Override
    public void onAdPodEnd() {
        Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "In onAdPodEnd");
        videoState.adPodActive = false;
    }

    @Override
    public void onError() {
        // Ignore
    }

    @Override
    public void onForeground() {

        // The flag check keeps repeated foreground callbacks from reaching the sync client twice.
        if (this.inForeground == true)
            return;

        Logger.debug(LOG_TAG_SCREEN_CONTROLLER, "App is in foreground");

        this.inForeground = true;

        if (this.sessionClient != null) {
            this.sessionClient.onAppInForeground();
        }
    }

    @Override
    public void onBackground() {

        if (inForeground == false)
            return;

        Logger.debug(LOG_TAG_SCREEN_CONTROLLER, "App is in background");

        this.inForeground = false;

        if (this.sessionClient != null) {
            this.sessionClient.onAppInBackground();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        // parse dial params and store extra metrics
        DialParamHandler dialParamHandler = new DialParamHandler();
        // The visible activity is parsed on every resume. Because the handler removes the DIAL
        // extra, only the first resume after a DIAL launch sets launchedViaDial to true.
        Activity visibleActivity = AppStateMonitor.getInstance().getVisibleActivity();
        Logger.debug(LOG_TAG_SCREEN_CONTROLLER, "onResume - visible activity = " + visibleActivity);

        dialParamHandler.parseDialParams(visibleActivity);

        launchedViaDial = dialParamHandler.getLaunchedViaDial();
    }

    public void init(Application app, String appId, SdkOptions options) {
        Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "In Screen Controller init");

        // Clears any selected and pending video and all stage flags, so activation starts from
        // scratch.
        videoState.reset();

        this.sdkActivated = false;
        this.lanConnected = false;
        this.configFetched = false;
        this.syncConnected = false;
        this.inForeground = false;

        // Set before registerConnectivityReceiver, which registers through this context.
        context = app.getApplicationContext();

        // sessionClient must exist before any stage calls init on it or sends a status.
        sessionClient = new SyncController(options.isUseDeviceIpSyncChannel());

        // Initialize the app context
        AppContextHolder.init(app);

        // Pick between staging and production configs
        Format urlMode = Format.STAGING;
        if (options.isProduction()) {
            urlMode = Format.PRODUCTION;
        }

        // Do not fetch config right away, we'll do it after LAN connection is established
        Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "Initializing config manager without fetch with URLMode=" + urlMode);

        // Initialize ConfigManager
        ConfigManager.getInstance().init(context, appId, false, false, urlMode);

        // Initialize Remote Info Parser ( for custom metrics )
        RemoteInfoParser.init(options.getCustomMetrics());

        // Initialize device registry
        DeviceRegistry.getInstance().init(app);

        // Add an app state listener
        AppStateMonitor.getInstance().addPausableListener(this);

        // Setup a Network change listener
        registerConnectivityReceiver();

        // Immediately after init, trigger the valid specific action based on
        // connectivity
        if (DeviceUtils.isLanConnected()) {
            // Starts the staged activation at once when LAN is already up.
            onLanConnected();
        } else {
            // Example: if LAN is down at init, onLanDisconnected returns at once because
            // lanConnected was just set false, and activation waits for a connectivity broadcast.
            onLanDisconnected();
        }
    }

    public void onCustomEvent(CustomEvent customEvent) {

        Logger.info(LOG_TAG_SCREEN_CONTROLLER, "Received custom event = " + customEvent.toString());

        // Handle (if needed) for the Screen SDK
        if (customEvent.getType() != null &&
                customEvent.getType().equalsIgnoreCase("tv.belsario.homesign.signin")) {
            // The event type is matched ignoring case. Sign-in events show the popover and are
            // still dispatched to the session below.
            SigninEvent se = new SigninEvent();
            se.parse(customEvent.getData());
            showWelcomePopover(se);
        }

        // Dispatch to client
        AdapterManager.getInstance().getSession().onEvent(customEvent);
    }

    public void setSelectedVideo(VideoInfo videoInfo) {
        Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "\nIn setSelectedVideo " + videoInfo);

        // Reset ad reported
        adReported = false;

        // Reset video counter
        videoCounter = 0;

        videoState.setVideoInfo(videoInfo);

        // Cancelling the old timer stops the previous video's monitor and poll before the new ones
        // start.
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();
        statusUpdater = new PlaybackMonitor(videoInfo);
        // The monitor runs every 500 ms starting after 1 ms, and the poll runs at a fixed 750 ms
        // rate starting at once; both run on this timer's single thread.
        timer.schedule(statusUpdater, 1, 500);
        timer.scheduleAtFixedRate(new StatusPollTask(), 0, 750);
    }

    public void clearSelectedVideo() {
        Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "\nIn clearSelectedVideo ");

        if (videoState.getVideoStatus() != null) {
            // Set state to interrupted
            VideoStatus status = new VideoStatus(videoState.getVideoStatus());
            status.state = PlayerState.INTERRUPTED;
            videoState.setVideoStatus(status);

            // Send video status message
            VideoStatus videoStatus = videoState.getVideoStatus();
            VideoInfo videoInfo = videoState.getVideoInfo();
            Logger.debug(LOG_TAG_SCREEN_CONTROLLER, "Sending sign off message " + videoStatus.toString());
            // The status read back is the INTERRUPTED copy unless the sanitizer dropped it. In
            // that case, a previous ZOMBIED status stays and nothing is sent.
            if (sessionClient != null && videoStatus.state != PlayerState.ZOMBIED) {
                sessionClient.sendStatus(videoInfo, videoStatus, null, new ResponseCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                    }

                    @Override
                    public void onFailure(CommandError commandError) {
                    }
                });
            }
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // After this reset isVideoActive is false, so the startVideo call below takes its
        // requestAd branch.
        videoState.resetVideoInfo();

        if (videoState.pendingVideoInfo != null) {
            // A switch requested by startVideo is carried out here, after the old video has been
            // cleared.
            Logger.info(LOG_TAG_SCREEN_CONTROLLER, "Switching to next video");
            // copyVideoInfo before setting pending video to null
            startVideo(videoState.pendingVideoInfo.copy(), videoState.pendingStartPosition);
            videoState.resetSwitchVideoInfo();
        }
    }

    public void seekTo(final int position) {

        if (!videoState.isVideoActive()) {
            return;
        }

        // sanity check on incoming seek
        if (position < 0 || position > videoState.getVideoStatus().getDuration()) {
            // Example: with a duration of 600, a position of 700 or -1 is rejected and 600 is
            // accepted.
            return;
        }

        if (null != AdapterManager.getInstance().getHeadAdapter()) {

            // Allow seek only in playing, paused by user or buffering state
            if (videoState.getVideoStatus().state != PlayerState.PAUSED_BY_USER
                    && videoState.getVideoStatus().state != PlayerState.BUFFERING
                    && videoState.getVideoStatus().state != PlayerState.PLAYING) {
                Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "Ignoring seek due to wrong state!");
                return;
            }

            AsyncManager.runOnMainThread(new Runnable() {
                public void run() {

                    AdapterManager.getInstance().getHeadAdapter().seekToPercent(position);
                    AdapterManager.getInstance().getHeadAdapter().seekTo(position);

                }
            });

        }
    }

    public void onReset() {
        // Ignore
    }

    public void startVideo(final VideoInfo videoInfo, final int startPosition) {
        Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "In start " + videoInfo);

        // Without a session config there is nothing to request the ad from, so the start is
        // dropped.
        if (AdapterManager.getInstance().getSessionConfig() == null) {
            Logger.warning(LOG_TAG_SCREEN_CONTROLLER, "Ignoring start, app adapter is not set!");
            return;
        }

        if (videoState.isVideoActive()) {
            // VideoInfo.equals decides whether the request repeats the active video.
            if (videoState.getVideoInfo().equals(videoInfo)) {
                Logger.warning(LOG_TAG_SCREEN_CONTROLLER, "Ignoring start, same video is already playing");
                return;
            }

            Logger.debug(LOG_TAG_SCREEN_CONTROLLER, "Stopping current video before switching to a new one");

            // The new video is stored as pending and is started by clearSelectedVideo once the
            // current one is cleared.
            videoState.switchVideoInfo(videoInfo, startPosition);
            stopVideo(102);

        } else {
            AsyncManager.runOnMainThread(new Runnable() {
                public void run() {

                    if (null != videoInfo) {
                        Logger.debug(LOG_TAG_SCREEN_CONTROLLER, "Calling start() on app adapter for video = " + videoInfo.getGuid());
                    }

                    // Get visible activity
                    Activity visibleActivity = AppStateMonitor.getInstance().getVisibleActivity();
                    Log.i(LOG_TAG_SCREEN_CONTROLLER, "Invoke start with visible activity = " + visibleActivity);

                    AdapterManager.getInstance().getSessionConfig().requestAd(visibleActivity, videoInfo, startPosition);

                }

            });
        }
    }

    public VideoStatus getCurrentVideoStatus() {
        VideoInfo videoInfo = videoState.getVideoInfo();
        VideoStatus videoStatus = videoState.getVideoStatus();
        // Returns the adapter's live status only after a video is selected and a status is stored;
        // otherwise it returns null.
        if (videoInfo == null || videoStatus == null) {
            return null;
        }
        return AdapterManager.getInstance().getHeadAdapter().getVideoStatus();
    }

    public void stopVideo(final int reason) {
        // Only an active video is stopped; stop and then stopAt(reason) run in that order on the
        // main thread.
        if (videoState.isVideoActive()) {

            Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "Calling stop");
            AsyncManager.runOnMainThread(new Runnable() {
                public void run() {
                    adapterManager.getHeadAdapter().stop();
                    adapterManager.getHeadAdapter().stopAt(reason);
                }
            });
        } else {
            Logger.warning(LOG_TAG_SCREEN_CONTROLLER, "Got stop command when video is not playing!");
        }

    }

    /**
     * Each tick builds the status to send, stores it through VideoState and sends the accepted
     * copy over sync.
     */
    private final class StatusPollTask extends TimerTask {

        public StatusPollTask() {

        }

        final public void run() {

            // Status polling queries the head adapter, so it runs on the main thread
            AsyncManager.runOnMainThread(new Runnable() {

                public void run() {

                    VideoInfo videoInfo = videoState.getVideoInfo();
                    VideoStatus videoStatus = videoState.getVideoStatus();
                    VideoStatusDetail adStatus = null;

                    if (videoInfo == null || videoStatus == null)
                        return;

                    // There are three cases. After onStart, the last status is copied and forced
                    // to PAUSED_BY_AD, with the ad status attached. Once a video is loaded, the
                    // adapter's live status is used. Otherwise nothing is sent.
                    if (videoState.playbackStarted) {

                        // forcefully set state to paused by ad while ad plays
                        videoStatus = new VideoStatus(videoStatus);
                        videoStatus.state = PlayerState.PAUSED_BY_AD;

                        adStatus = AdapterManager.getInstance().getHeadAdapter().getAdStatus();
                        if (adStatus != null) {
                            Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "[AD STATUS] " + adStatus.toString());
                        }
                    } else if (videoState.videoLoaded) {
                        adStatus = null;
                        videoStatus = getCurrentVideoStatus();
                    } else {
                        videoStatus = null;
                    }

                    if (videoStatus == null) {
                        Logger.warning(LOG_TAG_SCREEN_CONTROLLER, "UPDATED video status is null");
                        return;
                    }

                    Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "[VIDEO STATUS - BEFORE] " + videoStatus.toString());

                    // The sanitizer may drop the update; the status read back is then the previous
                    // one, and that status is sent again.
                    videoState.setVideoStatus(videoStatus);

                    VideoStatus videoStatusAfter = videoState.getVideoStatus();

                    if (videoStatusAfter == null) {
                        Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "[VIDEO STATUS - AFTER] NULL");
                        return;
                    }

                    final VideoStatus sentStatus = new VideoStatus(videoStatusAfter);

                    Logger.verbose(LOG_TAG_SCREEN_CONTROLLER, "[VIDEO STATUS - AFTER] " + sentStatus.toString());

                    if (sentStatus.state == PlayerState.UNKNOWN) {
                        Logger.debug(LOG_TAG_SCREEN_CONTROLLER,
                                "[VIDEO STATUS - VOID] Not sending video status unknown");
                        return;
                    } else if (sentStatus.state == PlayerState.ZOMBIED) {
                        AdapterManager.getInstance().clearAdapters();
                        Logger.debug(LOG_TAG_SCREEN_CONTROLLER,
                                "[VIDEO STATUS - VOID] Not sending video status zombied");
                        return;
                    }

                    if (sessionClient != null) {

                        sessionClient.sendStatus(videoInfo, sentStatus, adStatus, new ResponseCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                            }

                            @Override
                            public void onFailure(CommandError commandError) {
                            }
                        });

                        // Update pinger once video is playing
                        if (statusUpdater != null) {
                            // The monitor is updated only while sessionClient exists, because this
                            // code sits inside that check.
                            statusUpdater.setPlaybackState(sentStatus);

                            // Report an ad if required (and only report once)
                            if (adStatus != null) {
                                if (adReported == false) {
                                    adReported = true;
                                    // Example: the first tick that has an ad status reports its
                                    // guid and duration; later ticks skip until onStart or
                                    // setSelectedVideo clears adReported.
                                    long adViewTimeInMilliSeconds = adStatus.getDuration();
                                    String adId = adStatus.guid;

                                    statusUpdater.reportAdView(adId, adViewTimeInMilliSeconds);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    private static final String LOG_TAG_SCREEN_CONTROLLER = "ACMESDK_ScreenController";

}
