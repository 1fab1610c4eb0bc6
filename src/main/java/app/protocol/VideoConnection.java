/*
 * Routes incoming command messages to per-namespace listeners over one SyncChannelClient. register
 * stores a listener for a namespace and registers the channel for an address with this object as
 * its MessageListener, so the client can deliver incoming messages to handle. handle reads cmd.ns
 * and forwards the message to the listener stored for it. The namespace "channel" is never
 * registered and its commands are only logged. Outgoing commands go straight to the client, either
 * through send or through sendReliable with a flag.
 */
package app.protocol;

import java.util.HashMap;

import org.json.JSONObject;

import welvatra.Logger;
import welvatra.ResponseCallback;

public class VideoConnection implements MessageListener {
    private static final String TAG = "g";
    /**
     * Keyed by the namespace exactly as registered, so lookups in handle are case-sensitive even
     * though the "channel" check is not.
     */
    private HashMap<String, MessageListener> handlers;
    private SyncChannelClient channelManager;
    /**
     * Holds the listener from the most recent register call; each call replaces it.
     */
    private ConnectionCallbacks.ConnectionListener channelListener;

    public VideoConnection() {
        super();
        this.channelManager = new SyncChannelClient();
        this.handlers = new HashMap();
    }

    private void logChannelCommand(JSONObject msg) {
        Logger.error(TAG, "Received command in channel namespace " + MessageUtils.getCommandName(msg));
    }

    @Override
    public void handle(JSONObject msg) {
        String ns = MessageUtils.getNamespace(msg);
        MessageListener handler;
        if (ns == null) {
            Logger.debug(TAG, "NS should not be null!");
        } else if (ns.equalsIgnoreCase("channel")) {
            this.logChannelCommand(msg);
        } else {
            handler = this.handlers.get(ns);
            if (handler != null) {
                handler.handle(msg);
            } else {
                Logger.debug(TAG, "Shouldn\'t be here - unknown NS type " + ns);
            }
        }

    }

    /**
     * Registering the same namespace again replaces its earlier listener; "channel" in any letter
     * case is ignored without contacting the client.
     */
    public void register(String IPAddress, String namespace, MessageListener handler, ConnectionCallbacks.ConnectionListener channelListener) {
        if (!namespace.equalsIgnoreCase("channel")) {
            this.handlers.put(namespace, handler);
            this.channelListener = channelListener;
            this.channelManager.registerChannel(IPAddress, this, channelListener);
        }

    }

    /**
     * Removes the namespace's listener and asks the client to disconnect from the address;
     * "channel" is ignored here as well.
     */
    public void unregister(String IPaddress, String namespace) {
        if (!namespace.equalsIgnoreCase("channel")) {
            this.handlers.remove(namespace);
            this.channelManager.disconnect(IPaddress);
        }

    }

    public void sendCommand(JSONObject command, ResponseCallback<Boolean> callback) {
        this.channelManager.send(command, callback);
    }

    public void sendWithFlag(boolean stop, JSONObject command, ResponseCallback<Boolean> callback) {
        this.channelManager.sendReliable(stop, command, callback);
    }
}
