/*
 * Keeps one shared chain of player adapters, each passing on to the next through getDelegate, with
 * headAdapter at the front and a NullPlayerAdapter as the fixed tail. The constructor pushes a
 * back-key adapter to the front, setVideoAdapter splices the app's adapter in just before the
 * tail, and the remove and reset calls unlink nodes again. Video calls do nothing until
 * SessionManager2 reports its config fetched. initialize forwards the options to SdkCore and
 * creates a fresh EventManager.
 */
package sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import welvatra.Logger;

import adplayer.AdRequestHandler;
import adplayer.BackKeyAdapter;
import adplayer.BasePlayerAdapter;
import adplayer.DefaultActivityAdapter;
import adplayer.DefaultAdRequestHandler;
import adplayer.DelegatingPlayerAdapter;
import adplayer.MediaKeyAdapter;
import adplayer.NullPlayerAdapter;

import events.EventManager;

import metrics.MetricsProvider;

import belsario.screen.SessionManager2;

import app.player5.VideoInfo;

import launch.LaunchInfo;

import core.SdkCore;

import factory.SdkCoreBuilder;

public class AdapterManager {
  private static final String LOG_TAG = "VZBSDK_Belsario";

  // Instance
  private static AdapterManager instance = null;

  private Activity activity;

  // True until a video adapter has been set
  private boolean idle = true;

  private EventManager session = null;
  /**
   * Overrides the caller's logging preference in initialize, but only when loggingConfigured is
   * true.
   */
  private SdkOptions.LoggingPreference loggingLevel;
  private boolean loggingConfigured = false;

  // Player Adapters
  private DefaultActivityAdapter physicalRemoteAdapter;
  private DelegatingPlayerAdapter videoAdapter;
  private SdkCore adapterCore = new SdkCoreBuilder().build();

  /**
   * Fixed tail of the chain: removePlayerAdapters stops at it and setVideoAdapter inserts just
   * before it. It must be declared before headAdapter, whose initializer reads it.
   */
  private DelegatingPlayerAdapter defaultAdapter = new NullPlayerAdapter();
  private DelegatingPlayerAdapter headAdapter = defaultAdapter;

  public BasePlayerAdapter getHeadAdapter() {
    return headAdapter;
  }

  /**
   * Walks from the head and returns the node whose delegate is targetAdapter. For BackKeyAdapter
   * -> NullPlayerAdapter with defaultAdapter as the target, it returns the BackKeyAdapter. It
   * returns null both when the target is the head and when it is absent.
   */
  private DelegatingPlayerAdapter findPredecessor(
      BasePlayerAdapter targetAdapter) {
    DelegatingPlayerAdapter predecessor = null;
    DelegatingPlayerAdapter currentDelegate = headAdapter;

    while (currentDelegate != null) {
      if (currentDelegate == targetAdapter) {
        return predecessor;
      }
      predecessor = currentDelegate;
      currentDelegate = currentDelegate.getDelegate();
    }

    // Return null if the target adapter is not found or if it's headAdapter
    return null;
  }

  // Private Methods
  // -------------------------------------------------

  private AdapterManager() {
    // Field initializers have already run, so headAdapter is defaultAdapter here and the chain
    // becomes BackKeyAdapter -> NullPlayerAdapter.
    this.setPhysicalRemoteAdapter(true);
    Logger.debug(LOG_TAG, "Initialized Belsario with adapters");
    logAdapterChain();
  }

  /**
   * With reset false, as setVideoAdapter passes it, the selected video in SessionManager2 is kept
   * because a new one is set right after.
   */
  private void removeVideoAdapter(boolean reset) {
    if (!SessionManager2.getInstance().isConfigFetched()) {
      Logger.verbose(LOG_TAG, "Ignoring removeVideoAdapter API call as the SDK not ready yet or it's disabled");
      return;
    }
    Logger.debug(LOG_TAG, "removing video adapter.");

    if (videoAdapter != null) {
      removeAdapter(videoAdapter);
      videoAdapter = null;
    }

    Logger.verbose(LOG_TAG, "After removeVideoAdapter");
    logAdapterChain();

    // Drops both the stored activity and the remote adapter's copy, so no activity is held until
    // setVideoAdapter runs again.
    activity = null;
    if (physicalRemoteAdapter != null)
      physicalRemoteAdapter.clearActivity();
    if (reset) {
      SessionManager2.getInstance().clearSelectedVideo();
    }
  }

  private void resetPlayerAdapters(boolean reset) {
    if (!SessionManager2.getInstance().isConfigFetched()) {
      Logger.verbose(LOG_TAG, "Ignoring resetPlayerAdapter API call as the SDK not ready yet or it's disabled");
      return;
    }
    Logger.debug(LOG_TAG, "removePlayerAdapters");
    removePlayerAdapters();

    Logger.verbose(LOG_TAG, "After removePlayerAdapters");
    logAdapterChain();
    if (reset) {
      SessionManager2.getInstance().clearSelectedVideo();
    }
  }

  private void logAdapterChain() {
    DelegatingPlayerAdapter adapter = headAdapter;
    while (adapter instanceof DelegatingPlayerAdapter) {
      Logger.verbose(LOG_TAG, "[EXT-] " + adapter.getClass().getName());
      adapter = adapter.getDelegate();
    }

    Logger.verbose(LOG_TAG, "[BASE] " + (adapter != null ? adapter.getClass().getName() : "NULL"));
  }

  private void removePlayerAdapters() {
    DelegatingPlayerAdapter currentAdapter = headAdapter;

    while (currentAdapter != null) {
      // Stop when you hit the defaultAdapter
      if (currentAdapter == defaultAdapter) {
        break;
      }

      // The next node must be read first, because removeAdapter sets the removed node's delegate
      // to null.
      DelegatingPlayerAdapter nextAdapter = currentAdapter.getDelegate();
      removeAdapter(currentAdapter);
      // The remote adapter is nulled too, so a later setVideoAdapter logs a warning instead of
      // handing it the activity.
      if (currentAdapter == physicalRemoteAdapter) {
        physicalRemoteAdapter.clearActivity();
        physicalRemoteAdapter = null;
      }

      currentAdapter = nextAdapter;
    }
  }

  public static AdapterManager getInstance() {
    if (instance == null) {
      instance = new AdapterManager();
    }
    return instance;
  }

  /**
   * Pushes the adapter to the front: the node returned by getRootAdapter takes the current head as
   * its delegate, then the adapter becomes the head. A null adapter throws NullPointerException.
   */
  public void addAdapter(DelegatingPlayerAdapter adapter) {
    adapter.getRootAdapter().setDelegate(headAdapter);
    headAdapter = adapter;

    Logger.verbose(LOG_TAG, "After addAdapter");
    logAdapterChain();
  }

  public AdRequestHandler getSessionConfig() {
    return adapterCore.getAdRequestHandler();
  }

  public LaunchInfo getMetricsReporter() {
    return adapterCore.getLaunchInfo();
  }

  /**
   * This class clears idle but never sets it back, so after the first setVideoAdapter call this
   * always takes the removeVideoAdapter path. Both paths clear the selected video.
   */
  public void clearAdapters() {
    if (idle) {
      getInstance().resetPlayerLegacy();
    } else {
      getInstance().removeVideoAdapterLegacy();
    }
  }

  public EventManager getSession() {
    return session;
  }

  /**
   * Each call replaces session with a new EventManager, and getSession returns null before the
   * first call.
   */
  public void initialize(
      Application application,
      String appId,
      AdRequestHandler appAdapter,
      SdkOptions options) {
    Log.i(LOG_TAG, "Init API invoked");
    if (loggingConfigured && options != null) {
      options.setLoggingPreference(loggingLevel);
    }

    MetricsProvider.INSTANCE.getMetrics().init2(false, application);
    adapterCore.initialize(application, appId, appAdapter, options);
    session = new EventManager();
    session.setAppAdapter(appAdapter);
  }

  public void initWithDefaults(
      Application application,
      String appId,
      DefaultAdRequestHandler appAdapter) {
    final SdkOptions sdkOptions = new SdkOptions.SdkOptionsBuilder()
        .setProduction(true)
        .setUseDeviceIpSyncChannel(true)
        .build();
    initWithOptions(
        application,
        appId,
        appAdapter,
        sdkOptions);
  }

  public void initWithOptions(
      Application application,
      String appId,
      DefaultAdRequestHandler appAdapter,
      SdkOptions options) {
    Logger.info(LOG_TAG, "Initializing Belsario SDK with appId=" + appId);
    // The remote adapter is not re-added here. Until setPhysicalRemoteAdapter is called again, the
    // chain has none and setVideoAdapter logs a warning.
    removePhysicalRemoteAdapter();
    initialize(
        application,
        appId,
        appAdapter,
        options);
  }

  /**
   * Unlinks the first node identical to adapterToRemove, linking its predecessor to its successor,
   * or moving headAdapter when the node was the head. The removed node's delegate is set to null.
   * If the adapter is not in the chain, nothing changes.
   */
  public void removeAdapter(DelegatingPlayerAdapter adapterToRemove) {
    DelegatingPlayerAdapter current = headAdapter;
    DelegatingPlayerAdapter previous = null;

    while (current instanceof DelegatingPlayerAdapter) {
      Logger.verbose(LOG_TAG, " current = " + (current != null ? current.getClass().getSimpleName() : "NULL"));
      logAdapterChain();

      if (current == adapterToRemove) {
        // You've found the adapter to remove
        DelegatingPlayerAdapter next = current.getDelegate();

        if (previous != null) {
          // Link the previous to the next of the adapter being removed
          previous.setDelegate(next);
        } else {
          // If the adapter to be removed is the headAdapter, update headAdapter
          headAdapter = next;
        }

        // Clear the reference to the next adapter for safety
        current.setDelegate(null);
        break;
      }

      Logger.verbose(LOG_TAG,
          " current adapter's base = "
              + (current != null && current.getDelegate() != null ? current.getDelegate().getClass().getSimpleName() : "NULL"));
      previous = current;
      current = current.getDelegate();
    }
  }

  public void removePhysicalRemoteAdapter() {
    if (physicalRemoteAdapter != null) {
      removeAdapter(physicalRemoteAdapter);
      physicalRemoteAdapter.clearActivity();
      physicalRemoteAdapter = null;
    }
    Logger.verbose(LOG_TAG, "After removePhysicalRemoteAdapter");
    logAdapterChain();
  }

  @Deprecated
  public void resetPlayerLegacy() {
    resetPlayer();
  }

  @Deprecated
  public void removeVideoAdapterLegacy() {
    removeVideoAdapter(true);
  }

  public void resetPlayer() {
    resetPlayerAdapters(true);
  }

  /**
   * Replaces any current remote adapter: true gives a BackKeyAdapter and false a MediaKeyAdapter.
   * The new adapter is given the stored activity and pushed to the front.
   */
  public void setPhysicalRemoteAdapter(boolean useBackKeyAdapter) {
    removePhysicalRemoteAdapter();

    physicalRemoteAdapter = useBackKeyAdapter ? new BackKeyAdapter() : new MediaKeyAdapter();
    if (activity != null) {
      physicalRemoteAdapter.setActivity(activity);
    }
    addAdapter(physicalRemoteAdapter);

    Logger.verbose(LOG_TAG, "After setPhysicalRemoteAdapter");
    logAdapterChain();
  }

  /**
   * The previous video adapter is unlinked first; then the new one takes defaultAdapter as its
   * delegate and is spliced in front of it. For example, BackKeyAdapter -> NullPlayerAdapter
   * becomes BackKeyAdapter -> adapter -> NullPlayerAdapter, and if the tail is the head, the
   * adapter becomes the head.
   */
  public void setVideoAdapter(Activity activity, VideoInfo videoInfo, DelegatingPlayerAdapter adapter) {
    if (!SessionManager2.getInstance().isConfigFetched()) {
      Logger.verbose(LOG_TAG, "Ignoring setVideoAdapter API call as the SDK not ready yet or it's disabled");
      return;
    }
    idle = false;
    Logger.debug(LOG_TAG, "starting setVideoAdapter with video: " + videoInfo);
    removeVideoAdapter(false);
    videoAdapter = adapter;
    videoAdapter.setDelegate(defaultAdapter);

    DelegatingPlayerAdapter predecessor = findPredecessor(defaultAdapter);
    if (predecessor != null) {
      predecessor.setDelegate(videoAdapter);
    } else {
      headAdapter = videoAdapter;
    }

    Logger.verbose(LOG_TAG, "After setVideoAdapter");
    logAdapterChain();

    // Assigned after removeVideoAdapter(false), which nulls activity, so the new activity is kept.
    this.activity = activity;
    if (physicalRemoteAdapter != null) {
      physicalRemoteAdapter.setActivity(activity);
    } else {
      Logger.warning(LOG_TAG, "Trying to set activity on a null physicalRemoteAdapter!");
    }

    Logger.verbose(LOG_TAG, "Invoking setSelectedVideo() video = " + videoInfo);
    SessionManager2.getInstance().setSelectedVideo(videoInfo);
  }

}
