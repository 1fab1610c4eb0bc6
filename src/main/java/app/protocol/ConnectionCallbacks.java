/*
 * Abstracts a publish/subscribe transport. Callers subscribe a channel with a message callback and
 * a listener that hears of subscription success or failure. They unsubscribe by channel name and
 * send JSON messages with a Boolean result callback.
 */
package app.protocol;

import welvatra.CommandError;
import welvatra.ResponseCallback;

import org.json.JSONObject;

public interface ConnectionCallbacks {

    public interface ConnectionListener {
        public void onSubscribed();
        public void onFailure(CommandError error);
    }

    public interface MessageCallback {
        public void onMessage(final Object connectionMessage);
    }

    public void subscribe(final String channel, final MessageCallback messageCallback, final ConnectionListener connectionListener);
    public void unsubscribe(final String msgSubscribeChannelName);
    public void send(String sendChannel, JSONObject message, final ResponseCallback<Boolean> responseCallback);

}
