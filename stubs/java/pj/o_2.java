// Stand-in for the legacy publish/subscribe client (not served): channels live in this process, on this machine only.
package pj;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps every channel in this process: a publish goes to each callback subscribed to the same
 * channel (any instance), and its own callback is told it was sent.
 */
public class o_2 {

    private static final Map<String, List<f_2>> subscribers = new HashMap<>();

    private final List<String> ownChannels = new ArrayList<>();
    private String uuid;
    private int reconnectTimeoutMillis = 15000;

    /**
     * The keys and the ssl flag are all ignored in this stub, unlike the real client, which needs
     * them to reach its service; here every channel lives in one static map shared across this
     * process.
     */
    public o_2(String publishKey, String subscribeKey, String secretKey, boolean ssl) {
    }

    /** Sets this client's id. */
    public void V(String uuid) {
        this.uuid = uuid;
    }

    /** Sets the subscribe timeout in milliseconds. */
    public void U(int timeoutMillis) {
        // The value is only read back by F(): nothing in this stub waits or times out, because
        // delivery happens at once and in-process, unlike the real client's network subscribe.
        this.reconnectTimeoutMillis = timeoutMillis;
    }

    /** Publishes message on channel. */
    public void R(String channel, Object message, f_2 callback) {
        List<f_2> targets;
        synchronized (subscribers) {
            List<f_2> list = subscribers.get(channel);
            targets = list == null ? new ArrayList<f_2>() : new ArrayList<>(list);
        }
        for (f_2 target : targets) {
            // Each subscriber gets its own copy, as if it came over the wire.
            target.f(channel, copy(message));
        }
        if (callback != null) {
            callback.f(channel, "Sent");
        }
    }

    private static Object copy(Object message) {
        if (message instanceof JSONObject) {
            try {
                return new JSONObject(message.toString());
            } catch (JSONException e) {
                return message;
            }
        }
        return message;
    }

    /** Subscribes callback to channel and reports the connection. */
    public void W(String channel, f_2 callback) {
        synchronized (subscribers) {
            List<f_2> list = subscribers.get(channel);
            if (list == null) {
                list = new ArrayList<>();
                subscribers.put(channel, list);
            }
            list.add(callback);
            ownChannels.add(channel);
        }
        callback.a(channel, "connected");
    }

    /** Unsubscribes this client from channel; its callbacks there are told they are disconnected. */
    public void a0(String channel) {
        List<f_2> removed = new ArrayList<>();
        synchronized (subscribers) {
            // Only the callbacks this client subscribed go; other clients on the channel stay.
            List<f_2> list = subscribers.get(channel);
            while (ownChannels.remove(channel)) {
                if (list != null && !list.isEmpty()) {
                    removed.add(list.remove(0));
                }
            }
        }
        for (f_2 callback : removed) {
            callback.b(channel, "disconnected");
        }
    }

    /** Max retries. */
    public int y() {
        return 5;
    }

    /** Retry interval in milliseconds. */
    public int D() {
        return 5000;
    }

    /** Subscribe timeout in milliseconds. */
    public int F() {
        return reconnectTimeoutMillis;
    }

    /** Resume on reconnect. */
    public boolean C() {
        return false;
    }
}
