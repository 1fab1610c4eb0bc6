// Stand-in for the Mux Data core SDK (not served by a registry): records each event it receives and, when a beacon domain is set, posts it through the host network API.
package com.mux.stats.sdk.muxstats;

import com.mux.stats.sdk.core.events.IEvent;
import com.mux.stats.sdk.core.events.IEventListener;
import com.mux.stats.sdk.core.events.playback.PlaybackEvent;
import com.mux.stats.sdk.core.model.BaseQueryData;
import com.mux.stats.sdk.core.model.CustomerData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MuxStats implements IEventListener {
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
    private static IDevice hostDevice;
    private static INetworkRequest hostNetworkApi;
    private static String beaconDomain;

    private final IPlayerListener playerListener;
    private final String playerName;
    private CustomerData customerData;
    private final List<JSONObject> events = new ArrayList<>();
    private boolean released;

    public MuxStats(IPlayerListener playerListener, String playerName, CustomerData customerData) {
        this.playerListener = playerListener;
        this.playerName = playerName;
        this.customerData = customerData;
    }

    public static void setHostDevice(IDevice device) {
        hostDevice = device;
    }

    public static void setHostNetworkApi(INetworkRequest networkApi) {
        hostNetworkApi = networkApi;
    }

    /** Domain appended to the environment key to form the beacon address; no beacon is posted while it is unset. */
    public static void setBeaconDomain(String domain) {
        beaconDomain = domain;
    }

    public void setCustomerData(CustomerData customerData) {
        this.customerData = customerData;
    }

    public CustomerData getCustomerData() {
        return customerData;
    }

    public void release() {
        released = true;
    }

    public List<JSONObject> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    @Override
    public void handle(IEvent event) {
        if (released || event == null) return;
        JSONObject beacon = new JSONObject();
        try {
            beacon.put("e", event.getType());
            beacon.put("player_name", playerName);
            beacon.put("position", playerListener.getCurrentPosition());
            beacon.put("paused", playerListener.isPaused());
            beacon.put("buffering", playerListener.isBuffering());
            if (event instanceof PlaybackEvent) {
                PlaybackEvent playbackEvent = (PlaybackEvent) event;
                putAll(beacon, playbackEvent.getPlayerData());
                putAll(beacon, playbackEvent.getVideoData());
                putAll(beacon, playbackEvent.getAdData());
                putAll(beacon, playbackEvent.getBandwidthMetricData());
            }
            // Customer data is merged after the event's data, so a key found in both, such as
            // videoSourceUrl, takes the customer's value.
            if (customerData != null) {
                putAll(beacon, customerData.getCustomerPlayerData());
                putAll(beacon, customerData.getCustomerVideoData());
                putAll(beacon, customerData.getCustomerViewData());
                putAll(beacon, customerData.getCustomerViewerData());
                putAll(beacon, customerData.getCustomData());
            }
            if (hostDevice != null) {
                beacon.put("device_id", hostDevice.getDeviceId());
                beacon.put("os_family", hostDevice.getOSFamily());
            }
        } catch (JSONException ignored) {
        }
        synchronized (events) {
            events.add(beacon);
        }
        final INetworkRequest network = hostNetworkApi;
        final String domain = beaconDomain;
        final String envKey = customerData == null ? null : customerData.getCustomerPlayerData().getEnvironmentKey();
        if (network == null || domain == null || envKey == null) return;
        final String body = beacon.toString();
        // Each beacon is posted alone, as soon as it is handled, on one sender thread shared by
        // all instances, with empty headers and no completion callback; nothing is batched or
        // retried.
        SENDER.execute(() -> network.postWithCompletion(domain, envKey, body, new Hashtable<>(), null));
    }

    private static void putAll(JSONObject target, BaseQueryData data) throws JSONException {
        if (data == null) return;
        for (Map.Entry<String, Object> entry : data.getValues().entrySet()) {
            target.put(entry.getKey(), entry.getValue());
        }
    }
}
