/*
 * Builds a JSON property object for each screen event and hands it to a MetricsApi obtained once
 * from MetricsProvider. Until onInitPostConfig sets enabled, fireEvent queues each event in
 * savedEvents under that list's lock, and onInitPostConfig replays the queue in order once the
 * backend is configured. Default attributes arrive in two stages: init registers custom and
 * initial ones, and trackScreenLaunched adds device, id and launch-state ones after the device
 * registry reports a device, which also sets defaultsSet. Most trackers look up an IPv6 address
 * and send "UNKNOWN" when the lookup fails or yields nothing.
 */
package app.metrics;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import ssdp.discovery.DeviceInfo;
import ssdp.discovery.DeviceRegistry;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import metrics.EventProperties;
import metrics.EventType;
import metrics.MetricsApi;
import metrics.MetricsProvider;

import app.player5.SigninEvent;

import belsario.screen.SessionManager2;

import launch.LaunchInfo;

import storage.IdStore;

import config.ConfigManager;
import config.IpLookupException;

import welvatra.Logger;

import sdk.AdapterManager;

import lifecycle.LifecycleTracker;

public class RemoteInfoParser {

    private static final MetricsApi metrics = MetricsProvider.INSTANCE.getMetrics();
    /**
     * Set to true only by onInitPostConfig and never reset in this class, so once events start
     * going straight to the backend they keep doing so.
     */
    private static boolean enabled = false;
    /**
     * Set only after the post-launch defaults were registered without error;
     * trackScreenRemoteConnected drops its event while this is false.
     */
    private static boolean defaultsSet = false;
    /**
     * Holds events fired before the backend was ready, and also serves as the lock for fireEvent
     * and flushSavedEvents.
     */
    private static final List<Pair<EventType, JSONObject>> savedEvents = new ArrayList<>();

    /**
     * FOREGROUND, RESUMED and PAUSED all report as the FOREGROUND name, BACKGROUND stays
     * BACKGROUND, any other state uses its own toString, and null gives "NULL".
     */
    public static String describeAppState(LifecycleTracker.State state) {
        if (state == null)
            return "NULL";

        if(state == LifecycleTracker.State.FOREGROUND
                || state == LifecycleTracker.State.RESUMED
                || state == LifecycleTracker.State.PAUSED)
            return LifecycleTracker.State.FOREGROUND.toString();
        else if(state == LifecycleTracker.State.BACKGROUND)
            return LifecycleTracker.State.BACKGROUND.toString();
        return state.toString();
    }

    /**
     * Registers SDK version, Android release and the value from readFireOsVersion as default
     * attributes; if any put throws, addDefaultAttributes2 is not reached and none of them are
     * registered.
     */
    private static void addInitialProperties() {
        try {
            JSONObject props = new JSONObject();
            props.put(EventProperties.PropertyName.SCREEN_SDK_VERSION.name(), "4.2.4");
            props.put(EventProperties.PropertyName.SCREEN_OS_VERSION.name(), Build.VERSION.RELEASE);
            props.put("SCREEN_NATIVE_OS_VERSION", readFireOsVersion());
            metrics.addDefaultAttributes2(props);
        } catch (JSONException e) {
            Logger.errorWithThrowable("VZBSDK_Metrics", "Exception while adding initial default properties", e);
        }
    }

    /**
     * The first argument becomes distinct_id; PlaybackMonitor passes its session id here.
     */
    public static void trackScreenAdView(final String deviceId,
                                         final String videoId,
                                         final String videoTitle,
                                         final long playerPosition,
                                         final long playerDuration,
                                         final boolean live,
                                         final String adId,
                                         final long adDuration) {

        // Starts empty so that a failed lookup and an empty or null result both end up as
        // "UNKNOWN" through TextUtils.isEmpty below; every tracker repeats this pattern.
        String ipAddress = "";
        try {
            ipAddress = ConfigManager.getInstance().getIpv6Address();
        } catch (IpLookupException e) {
            // address stays empty
        }

        try {
            final JSONObject props = new JSONObject();
            props.put(EventProperties.PropertyName.distinct_id.name(), deviceId);
            // Asks the current session client whether this video id was launched from a phone; the
            // start and duration events carry the same flag.
            props.put(EventProperties.PropertyName.IS_VIDEO_LAUNCHED_FROM_PHONE.name(),
                    SessionManager2.getInstance().sessionClient.isVideoLaunchedFromPhone(videoId));
            props.put(EventProperties.PropertyName.VIDEO_ID.name(), videoId);
            props.put(EventProperties.PropertyName.VIDEO_TITLE.name(), videoTitle);
            props.put(EventProperties.PropertyName.IS_LIVE.name(), live);
            props.put(EventProperties.PropertyName.VIDEO_DURATION_MS.name(), playerDuration);
            props.put(EventProperties.PropertyName.VIDEO_POSITION_MS.name(), playerPosition);
            props.put(EventProperties.PropertyName.SCREEN_DEVICE_TYPE.name(), ConfigManager.getInstance().getDeviceType());
            props.put(EventProperties.PropertyName.AD_ID.name(), adId);
            props.put(EventProperties.PropertyName.AD_DURATION.name(), adDuration);
            props.put(EventProperties.PropertyName.IPV6_ADDRESS.name(), TextUtils.isEmpty(ipAddress)? "UNKNOWN": ipAddress);
            // Goes through fireEvent, so before onInitPostConfig the event is queued rather than
            // sent.
            fireEvent(EventType.SCREEN_AD_VIEW, props);
            Logger.debug("VZBSDK_Metrics", "trackScreenAdView");
        } catch (JSONException e) {
            Logger.errorWithThrowable("VZBSDK_Metrics", "Exception while preparing and firing SCREEN_AD_VIEW event", e);
        }
    }

    /**
     * Sent at most once per PlaybackMonitor; it carries duration but no position.
     */
    public static void trackScreenTvViewStart(final String deviceId,
                                              final String videoId,
                                              final String videoTitle,
                                              final long playerDuration,
                                              final boolean live) {

        String ipAddress = "";
        try {
            ipAddress = ConfigManager.getInstance().getIpv6Address();
        } catch (IpLookupException e) {
            // address stays empty
        }
        try {
            final JSONObject props = new JSONObject();
            props.put(EventProperties.PropertyName.distinct_id.name(), deviceId);
            props.put(EventProperties.PropertyName.IS_VIDEO_LAUNCHED_FROM_PHONE.name(),
                    SessionManager2.getInstance().sessionClient.isVideoLaunchedFromPhone(videoId));
            props.put(EventProperties.PropertyName.VIDEO_ID.name(), videoId);
            props.put(EventProperties.PropertyName.VIDEO_TITLE.name(), videoTitle);
            props.put(EventProperties.PropertyName.VIDEO_DURATION_MS.name(), playerDuration);
            props.put(EventProperties.PropertyName.IS_LIVE.name(), live);
            props.put(EventProperties.PropertyName.IPV6_ADDRESS.name(), TextUtils.isEmpty(ipAddress)? "UNKNOWN": ipAddress);
            fireEvent(EventType.SCREEN_TV_VIEW_START, props);
            Logger.debug("VZBSDK_Metrics", "trackScreenTVViewStart");
        } catch (JSONException e) {
            Logger.errorWithThrowable("VZBSDK_Metrics", "Exception while preparing and firing SCREEN_TV_VIEW_START event", e);
        }
    }

    /**
     * Called by PlaybackMonitor for each new whole elapsed minute; position and elapsed time come
     * both in milliseconds and as truncated minutes, e.g. 125000 and 2.
     */
    public static void trackScreenTvViewDuration(final String deviceId,
                                                 final String videoId,
                                                 final String videoTitle,
                                                 final boolean live,
                                                 final long position,
                                                 final long positionMinute,
                                                 final long playerDuration,
                                                 final long elapsedTime,
                                                 final long elapsedTimeMinute) {

        String ipAddress = "";
        try {
            ipAddress = ConfigManager.getInstance().getIpv6Address();
        } catch (IpLookupException e) {
            // address stays empty
        }

        try {
            final JSONObject props = new JSONObject();
            props.put(EventProperties.PropertyName.distinct_id.name(), deviceId);
            props.put(EventProperties.PropertyName.IS_VIDEO_LAUNCHED_FROM_PHONE.name(),
                    SessionManager2.getInstance().sessionClient.isVideoLaunchedFromPhone(videoId));
            props.put(EventProperties.PropertyName.VIDEO_ID.name(), videoId);
            props.put(EventProperties.PropertyName.VIDEO_TITLE.name(), videoTitle);
            props.put(EventProperties.PropertyName.IS_LIVE.name(), live);
            props.put(EventProperties.PropertyName.VIDEO_POSITION_MS.name(), position);
            props.put(EventProperties.PropertyName.VIDEO_POSITION_MIN.name(), positionMinute);
            props.put(EventProperties.PropertyName.VIDEO_DURATION_MS.name(), playerDuration);
            props.put(EventProperties.PropertyName.VIDEO_ELAPSED_TIME_MS.name(), elapsedTime);
            props.put(EventProperties.PropertyName.VIDEO_ELAPSED_TIME_MIN.name(), elapsedTimeMinute);
            props.put(EventProperties.PropertyName.IPV6_ADDRESS.name(), TextUtils.isEmpty(ipAddress)? "UNKNOWN": ipAddress);
            fireEvent(EventType.SCREEN_TV_VIEW_DURATION, props);
            Logger.debug("VZBSDK_Metrics", "trackScreenTVViewDuration");
        } catch (JSONException e) {
            Logger.errorWithThrowable("VZBSDK_Metrics", "Exception while preparing and firing SCREEN_TV_VIEW_DURATION event", e);
        }
    }

    /**
     * Adds caller-supplied attributes first, when given, then the initial defaults; it does not
     * set enabled, so events still queue until onInitPostConfig.
     */
    public static void init(JSONObject analyticsInfo) {
        // store additional properties
        if (analyticsInfo != null) {
            metrics.addCustomAttributes2(analyticsInfo);
        }

        addInitialProperties();
        Logger.debug("VZBSDK_Metrics", "Metrics adapter initialized");
    }

    public static void trackScreenTvSignin(final SigninEvent event) {

        if (event == null)
            return;

        String ipAddress = "";
        try {
            ipAddress = ConfigManager.getInstance().getIpv6Address();
        } catch (IpLookupException e) {
            // address stays empty
        }
        try {
            final JSONObject props = new JSONObject();
            // Null user fields become empty strings so the keys stay present, since org.json's put
            // with a null value removes the key instead.
            props.put(EventProperties.PropertyName.USER_ID.name(),
                    event.getUserId() == null? "": event.getUserId());
            props.put(EventProperties.PropertyName.USER_LOGIN.name(),
                    event.getUserLogin() == null? "": event.getUserLogin());
            props.put(EventProperties.PropertyName.USER_FULLNAME.name(),
                    event.getUserFullName() == null? "": event.getUserFullName());
            props.put(EventProperties.PropertyName.IPV6_ADDRESS.name(), TextUtils.isEmpty(ipAddress)? "UNKNOWN": ipAddress);
            fireEvent(EventType.SCREEN_TV_SIGNIN, props);
            Logger.debug("VZBSDK_Metrics", "trackScreenTVSignin");
        } catch (JSONException e) {
            Logger.errorWithThrowable("VZBSDK_Metrics", "Exception while preparing and firing SCREEN_TV_SIGNIN event", e);
        }
    }

    public static void trackScreenLaunched(final boolean isVZBLaunch, final String launchParams) {
        Logger.debug("VZBSDK_Metrics", "Trying to fire SCREEN_LAUNCHED, waiting for SSDP service instance");
        // Nothing is fired until the registry calls back with a device; the defaults are
        // registered before SCREEN_LAUNCHED is fired, and the event itself carries no properties
        // of its own.
        DeviceRegistry.getInstance().requestDeviceId(new DeviceRegistry.DeviceListener() {
            @Override
            public void onDeviceReady(DeviceInfo deviceInfo) {
                Logger.debug("VZBSDK_Metrics", "Found SSDP service instance");
                addDefaultPropertiesPostLaunch(deviceInfo, isVZBLaunch, launchParams);
                fireEvent(EventType.SCREEN_LAUNCHED, new JSONObject());
            }
        });
    }

    private static void flushSavedEvents() {

        // Checked outside the lock; a call before the backend is ready leaves the queue untouched
        // for a later call.
        if (!isReady()) {
            Logger.warning("VZBSDK_Metrics", "Metrics is not ready yet - metrics = " + metrics + " enabled = " + enabled);
            return;
        }

        final List<Pair<EventType, JSONObject>> events = savedEvents;

        synchronized (savedEvents) {
            Logger.verbose("VZBSDK_Metrics", "have saved metrics models? " + (!events.isEmpty()));
            if (!events.isEmpty()) {
                // Events fired from this loop go straight to log2 because enabled is never reset,
                // so nothing is appended to the list while it is iterated; the lock is reentrant,
                // so fireEvent taking it again on this thread does not block.
                for (final Pair<EventType, JSONObject> pair : events) {
                    Logger.verbose("VZBSDK_Metrics", "logging event = " + pair.first);
                    fireEvent(pair.first, pair.second);
                }

                // Cleared only after every queued event was passed to fireEvent, all under one
                // lock, so no new event can be queued in between and lost.
                savedEvents.clear();
            }
        }
    }

    private static void addDefaultPropertiesPostLaunch(DeviceInfo deviceInfo,
                                                       boolean isVZBLaunch,
                                                       final String launchParams) {
        try {

            String ipAddress = "";
            try {
                ipAddress = ConfigManager.getInstance().getIpv6Address();
            } catch (IpLookupException e) {
                // address stays empty
            }
            final JSONObject props = new JSONObject();
            // The id is "<getFireTvId() value>:<friendlyName>" and is sent both as distinct_id and
            // as SCREEN_DEVICE_ID.
            final String deviceId = String.format("%s:%s", deviceInfo.getFireTvId(), deviceInfo.friendlyName);
            props.put(EventProperties.PropertyName.distinct_id.name(), deviceId);
            // The SDK id is created once and kept in IdStore, so later launches reuse it, while
            // the app session id below is new on every call.
            String sdkId = IdStore.INSTANCE.getSdkId();
            if(sdkId == null) {
                sdkId = UUID.randomUUID().toString();
                IdStore.INSTANCE.setSdkId(sdkId);
            }
            props.put(EventProperties.PropertyName.SCREEN_SDK_ID.name(), sdkId);
            props.put(EventProperties.PropertyName.SCREEN_APP_SESSION_ID.name(), UUID.randomUUID().toString());
            props.put(EventProperties.PropertyName.SCREEN_DEVICE_ID.name(), deviceId);
            props.put(EventProperties.PropertyName.SCREEN_FRIENDLY_NAME.name(), deviceInfo.friendlyName);
            props.put(EventProperties.PropertyName.SCREEN_MAC_ADDRESS.name(), "UNKNOWN");
            props.put(EventProperties.PropertyName.SCREEN_INTERNAL_IP.name(), deviceInfo.internalIp);
            props.put(EventProperties.PropertyName.INTERNAL_IP_ADDRESS.name(), deviceInfo.internalIp);
            props.put(EventProperties.PropertyName.SCREEN_SERIAL_NUMBER.name(), "UNKNOWN");

            // Make and model are left out entirely when null or the literal "UNKNOWN", whereas MAC
            // address and serial number are always sent as "UNKNOWN".
            if (deviceInfo.manufacturer != null && !deviceInfo.manufacturer.equals("UNKNOWN"))
                props.put(EventProperties.PropertyName.SCREEN_DEVICE_MAKE.name(), deviceInfo.manufacturer);

            if (deviceInfo.modelName != null && !deviceInfo.modelName.equals("UNKNOWN"))
                props.put(EventProperties.PropertyName.SCREEN_DEVICE_MODEL.name(), deviceInfo.modelName);

            props.put(EventProperties.PropertyName.SCREEN_LAUNCHED_WITH_BELSARIO.name(), isVZBLaunch);
            props.put(EventProperties.PropertyName.SCREEN_VZB_LAUNCH_PARAM.name(), launchParams);
            props.put(EventProperties.PropertyName.IPV6_ADDRESS.name(), TextUtils.isEmpty(ipAddress)? "UNKNOWN": ipAddress);

            // Trigger and execution states are folded through describeAppState, e.g. a PAUSED app
            // is reported as FOREGROUND.
            final LaunchInfo info = AdapterManager.getInstance().getMetricsReporter();
            final String initState = describeAppState(info.getTriggerAppState());
            props.put(EventProperties.PropertyName.SCREEN_INIT_TRIGGER_APP_STATE.name(), initState);
            props.put(EventProperties.PropertyName.SCREEN_INIT_TRIGGER_TIMESTAMP.name(), info.getTriggerTimestamp());
            final String execState = describeAppState(info.getExecutionAppState());
            props.put(EventProperties.PropertyName.SCREEN_INIT_EXECUTION_APP_STATE.name(), execState);
            props.put(EventProperties.PropertyName.SCREEN_INIT_EXECUTION_TIMESTAMP.name(), info.getExecutionTimestamp());
            props.put(EventProperties.PropertyName.SCREEN_INIT_DUPLICATE_INIT_COUNT.name(), info.getDuplicateInitCount());

            metrics.addDefaultAttributes2(props);
            // Reached only when every put above succeeded; on JSONException defaultsSet stays
            // false and remote-connected events keep being dropped.
            defaultsSet = true;


        } catch (JSONException e) {
            Logger.errorWithThrowable("VZBSDK_Metrics", "Exception while adding default properties post launch", e);
        }
    }

    /**
     * Not synchronized itself; its only caller, fireEvent, already holds the savedEvents lock.
     */
    private static void saveEvent(EventType eventType, JSONObject props) {
        savedEvents.add(new Pair<>(eventType, props));
    }

    /**
     * Returns false and drops the event, rather than queueing it, when remoteInfo is null or the
     * post-launch defaults are not set; it returns true once both checks pass.
     */
    public static boolean trackScreenRemoteConnected(JSONObject remoteInfo) {

        String ipAddress = "";
        try {
            ipAddress = ConfigManager.getInstance().getIpv6Address();
        } catch (IpLookupException e) {
            // address stays empty
        }

        if (remoteInfo == null) {
            Logger.warning("VZBSDK_Metrics", "trackScreenRemoteConnected event ignored. RemoteInfo is null");
        } else if (!defaultsSet) {
            Logger.warning("VZBSDK_Metrics", "tackScreenRemoteConnected event ignored. Default properties not yet set");
        } else {
            try {
                JSONObject jsonObject = new JSONObject();

                // The whole remote info object is nested under this one key.
                jsonObject.put(EventProperties.PropertyName.CONNECTED_REMOTE.name(), remoteInfo);
                jsonObject.put(EventProperties.PropertyName.IPV6_ADDRESS.name(), TextUtils.isEmpty(ipAddress)? "UNKNOWN": ipAddress);
                fireEvent(EventType.SCREEN_REMOTE_CONNECTED, jsonObject);
                Logger.debug("VZBSDK_Metrics", "trackScreenRemoteConnected");
            } catch (JSONException e) {
                Logger.errorWithThrowable("VZBSDK_Metrics", "Exception while preparing and firing SCREEN_REMOTE_CONNECTED event", e);
            }
            return true;
        }

        return false;
    }

    /**
     * Reads the "ro.build.version.name" property by reflection, since SystemProperties is hidden
     * from the public SDK; any failure, including a missing class or method, is logged and gives
     * an empty string.
     */
    public static String readFireOsVersion() {
        try {
            final Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            final Method get = systemProperties.getMethod("get", String.class);
            return (String) get.invoke(null, "ro.build.version.name");
        } catch (Exception e) {
            Logger.errorWithThrowable("VZBSDK_Metrics", "Exception while trying to read FireOS version", e);
        }

        return "";
    }

    /**
     * The readiness check and the save share the savedEvents lock, so an event cannot be appended
     * while flushSavedEvents is iterating or clearing the list.
     */
    private static void fireEvent(final EventType eventType, final JSONObject eventProps) {
        synchronized (savedEvents) {
            if (!isReady()) {
                Logger.warning("VZBSDK_Metrics", eventType.name() + " event saved to send later. Metrics is not ready - metrics = " + metrics + " enabled = " + enabled);
                saveEvent(eventType, eventProps);
            } else {
                metrics.log2(eventType.name(), eventProps);
                Logger.debug("VZBSDK_Metrics", eventType.name() + " event fired");
            }
        }
    }

    /**
     * Order matters: the backend is configured before enabled is set, and enabled is set before
     * flushing, because flushSavedEvents returns early while not ready.
     */
    public static void onInitPostConfig() {
        Logger.info("VZBSDK_Metrics", "[INIT_POST_CONFIG]");
        metrics.initPostConfig2(ConfigManager.getInstance());
        enabled = true;
        flushSavedEvents();
    }

    /**
     * If MetricsProvider returned no instance, this stays false and every event is queued but
     * never sent.
     */
    private static boolean isReady() {
        return metrics != null && enabled;
    }
}
