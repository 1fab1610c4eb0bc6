// Stand-in for the Nielsen App SDK (not served by a registry), with the member names the tracker calls; it posts each event it is given to the config's "collectorUrl".
package com.nielsen.app.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AppSdk {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final JSONObject config;
    private final IAppNotifier notifier;
    private final List<JSONObject> events = new ArrayList<>();
    private boolean optedOut;

    public AppSdk(Context context, JSONObject config, IAppNotifier notifier) {
        this.config = config;
        this.notifier = notifier;
        // The Context is ignored; the notifier gets one fixed initiate event, code 2000, at
        // construction.
        if (notifier != null) notifier.onAppSdkEvent(System.currentTimeMillis(), 2000, "App Initiate");
    }

    /** isValid: the SDK starts only with an "appid" in its config. */
    public boolean m() {
        return config.optString("appid", "").length() > 0;
    }

    /** play */
    public void n(JSONObject channelInfo) {
        send("play", channelInfo);
    }

    /** loadMetadata */
    public void E(JSONObject metadata) {
        send("loadMetadata", metadata);
    }

    /** setPlayheadPosition */
    public void P(long position) {
        send("playhead", put(new JSONObject(), "position", position));
    }

    /** stop */
    public void S() {
        send("stop", null);
    }

    /** end */
    public void h() {
        send("end", null);
    }

    /** sendID3 */
    public void L(String id3) {
        send("id3", put(new JSONObject(), "id3", id3));
    }

    /** userOptOut: "nielsenappsdk://1" opts out, "nielsenappsdk://0" opts back in. */
    public boolean d0(String optOutString) {
        if (optOutString == null || !optOutString.startsWith("nielsenappsdk://")) return false;
        optedOut = optOutString.endsWith("1");
        return true;
    }

    /** userOptOutURLString */
    public String r0() {
        return config.optString("optouturl", null);
    }

    public List<JSONObject> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private void send(String name, JSONObject data) {
        if (optedOut) return;
        JSONObject event = put(new JSONObject(), "event", name);
        put(event, "data", data);
        synchronized (events) {
            events.add(event);
        }
        String url = config.optString("collectorUrl", "");
        if (url.isEmpty()) return;
        Request request = new Request.Builder().url(url).post(RequestBody.create(event.toString(), JSON)).build();
        // A failed post is dropped and a response is only closed; the event survives only in the
        // list getEvents returns.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    private static JSONObject put(JSONObject target, String key, Object value) {
        try {
            target.put(key, value);
        } catch (JSONException ignored) {
        }
        return target;
    }
}
