// Stand-in for the comScore Analytics SDK (its native library does not load here), with the members ComscoreTracker calls: it records each event and, once a collector URL is set (setCollectorUrl), posts it as JSON to that URL.
package com.comscore;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class Analytics {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Configuration CONFIGURATION = new Configuration();
    private static final List<JSONObject> EVENTS = new ArrayList<>();
    private static volatile String collectorUrl;

    private Analytics() {
    }

    public static Configuration getConfiguration() {
        return CONFIGURATION;
    }

    /** The stand-in logs nothing. */
    public static void setLogLevel(int level) {
    }

    /**
     * Unlike the comScore SDK, whose start begins measurement with the given context, this ignores
     * the context and only records a start event.
     */
    public static void start(Context context) {
        record("start", null);
    }

    public static void notifyUxActive() {
        record("uxActive", null);
    }

    public static void notifyUxInactive() {
        record("uxInactive", null);
    }

    /** Where the events are posted; null (the default) only records them. */
    public static void setCollectorUrl(String url) {
        collectorUrl = url;
    }

    public static List<JSONObject> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /** Records an event with the publishers' labels and the given ones, and posts it to the collector. */
    public static void record(String name, Map<String, String> labels) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", name);
            event.put("publishers", CONFIGURATION.publishers());
            event.put("applicationName", CONFIGURATION.getApplicationName());
            event.put("childDirected", CONFIGURATION.isChildDirected());
            if (labels != null) event.put("labels", new JSONObject(labels));
        } catch (JSONException ignored) {
        }
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
        String url = collectorUrl;
        if (url == null) return;
        Request request = new Request.Builder().url(url).post(RequestBody.create(event.toString(), JSON)).build();
        // One sender, so the collector gets the events in the order they happened.
        SENDER.execute(() -> {
            try {
                CLIENT.newCall(request).execute().close();
            } catch (IOException ignored) {
            }
        });
    }
}
