package app.protocol;

import config.ConfigManager;
import welvatra.CommandError;
import welvatra.Logger;
import welvatra.ResponseCallback;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Orders incoming messages by transaction ID per sender and session, tags outgoing ones with TXID
 * and session, and passes accepted bodies to handler.
 */
public class SyncChannelClient implements ConnectionCallbacks.MessageCallback, PresenceMonitor.PresenceListener {
    private static final String TAG = "e";
    private boolean connected = false;
    private String channelName = "";
    /**
     * Starts at -1 so that the first send after subscribing carries TXID 0.
     */
    public int txid = -1;

    private ConnectionCallbacks transport = new PubNubTransport();
    /**
     * Keyed by sender ID joined with session ID, and holds the last TXID accepted from each.
     */
    public HashMap<String, Integer> txidBySender = new HashMap<>();

    public String sessionId;

    private PresenceMonitor presenceMonitor = new PresenceMonitor();

    public MessageListener handler = null;

    /**
     * Send a Message built from the given header values and body
     *
     * @param tx TXID to set the Header
     * @param ss SessionID for the Header
     * @param b  Object Body
     */
    private void sendRaw(int tx, String ss, JSONObject b, final ResponseCallback<Boolean> responseCallback) {
        // Nothing is sent until onSubscribed sets connected, and responseCallback is not called in
        // that case.
        if (!connected) {
            Logger.warning(TAG, "Attempt to send msg when isConnected id false");
            return;
        }

        JSONObject h = MessageUtils.buildHeader(tx, ss);
        JSONObject msg = MessageUtils.buildMessage(h, b);
        if (h != null && msg != null) {
            // A filtered message also skips responseCallback.
            if (shouldFilter(b)) {
                Logger.debug(TAG, "FILTERING MESSAGE: " + b);
                return;
            }

            Logger.debug(TAG, "sendMsgWithBody: " + msg);
            transport.send(channelName, msg, responseCallback);
        } else {
            Logger.debug(TAG, "sendMsgWithBody: h=" + h + " b=" + b);
            if (responseCallback != null) {
                responseCallback.onFailure(CommandError.of("GENERIC_ERROR",
                        "Sync message is null"));
            }
        }
    }

    /**
     * Calls pruneStaleSenders, so every check also removes stale senders and may fire presence
     * warnings. Non-final status messages are dropped once no remote sender remains.
     */
    private boolean shouldFilter(JSONObject b) {
        if (b == null) {
            return false;
        }

        String cmd = MessageUtils.getCommandName(b);
        JSONObject vstatus = b.optJSONObject("vstatus");
        String status = "UNKNOWN";

        if (null != vstatus) {
            status = vstatus.optString("st");
        }

        // INTERRUPTED, FAILED and FINISHED statuses always go out. A missing vstatus counts as
        // UNKNOWN and can be filtered.
        boolean isFilterableStatus = "status".equals(cmd) &&
                !status.equals("INTERRUPTED") &&
                !status.equals("FAILED") &&
                !status.equals("FINISHED");
        return (isFilterableStatus && !presenceMonitor.pruneStaleSenders());
    }

    /**
     * Called by the Transport (Pubnub) when msg is received from remote client
     */
    @Override
    public void onMessage(Object message) {
        if (handler == null) {
            Logger.warning(TAG, "Attempt to process msg with sync body processor is null!");
            return;
        }

        try {
            if (message instanceof JSONObject) {

                JSONObject msg = (JSONObject) message;

                // Check for Message validity
                if (!MessageUtils.isValid(msg)) {
                    Logger.info(TAG, "Ignoring invalid message");
                    return;
                }

                // Get Sender ID
                final String senderId = MessageUtils.getSenderId(msg);
                // Because the session ID is part of the key, a sender's new session starts its
                // TXID history afresh.
                final String key = senderId + MessageUtils.getSs(msg);
                // Becomes true when the TXID is 0 or the key is unknown. TXID 0 also overwrites
                // the stored value, which restarts the sequence.
                boolean newId = false;

                JSONObject b = MessageUtils.getBody(msg);
                if (b == null) {
                    return;
                }

                String cmd  = MessageUtils.getCommandName(b);
                boolean isHelloCommand = cmd != null && cmd.equalsIgnoreCase("hello");

                // Record sender to track last sync time so that we can flag
                // senders that cannot be reached
                presenceMonitor.recordSender(senderId);

                // TX ID
                int tx = MessageUtils.getTx(msg);

                // Filtering operation
                // Filter Message when
                // - Current TXID is not 0
                // - When TXID is stored
                // - When Current TXID is not greater than Stored TXID
                if (tx != 0 && txidBySender.containsKey(key)) {
                    // Hello commands are never filtered
                    if (!isHelloCommand)
                    {
                        // With 5 stored, TXID 5 or lower is dropped as stale, while 6 is accepted
                        // and stored. Hello skips this check and leaves the stored value
                        // unchanged.
                        if ((txidBySender.containsKey(key)) && tx <= txidBySender.get(key)) {
                            Logger.debug(TAG, "Received stale message from sender=" + senderId
                                    + "| Expected TXID > " + txidBySender.get(key)
                                    + " | Received TXID " + tx);
                            return;
                        }

                        // Update stored TXID
                        txidBySender.put(key, tx);
                    }
                } else {
                    // Is New Sender ID
                    newId = true;

                    // Update stored TXID
                    txidBySender.put(key, tx);
                }

                // Set Result New Sender ID
                b.put("NEW_ID_SS", newId);

                // Sets Remote Info
                JSONObject remoteInfo = MessageUtils.getSsInfo(msg);
                if (remoteInfo != null) {
                    b.put("remoteinfo", remoteInfo);
                }

                // Call body processor
                handler.handle(b);

            } else if (message instanceof String) {
                // String message
                String msg = (String) message;
                Logger.info(TAG, "Received str msg : " + msg);
            } else if (message instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) message;
                Logger.info(TAG, "Received json array msg : " + jsonArray.toString());
            }
        } catch (Exception e) {
            // Any exception from parsing or from the handler is printed and the message is
            // dropped.
            e.printStackTrace();
        }

    }

    @Override
    public void onWarning() {
        // Runs on presence warnings. It passes a locally built hello command to handler in the
        // same way as a received body.
        JSONObject hello = MessageUtils.buildCommand(
                "video",
                "hello",
                "int",
                ConfigManager.getInstance().getDeviceId());

        handler.handle(hello);
    }

    /**
     * Registers a channel for the provider that handles
     * all the communication
     * Also stores the handler object for callbacks
     * Also stores sessionID
     * Resets TXID
     *
     * @param chName         Channel Name
     * @param msgHandler     Receives message bodies
     * @param connectionListener Used to notify of connection errors (if any)
     */
    public void registerChannel(final String chName, MessageListener msgHandler, final ConnectionCallbacks.ConnectionListener connectionListener) {
        Logger.info(TAG, "Calling registerChannelHandler");

        // Registers for presence warnings before subscribing, and disconnect removes the
        // registration.
        presenceMonitor.addListener(this);

        transport.subscribe(chName, this,
                new ConnectionCallbacks.ConnectionListener() {
                    @Override
                    public void onSubscribed() {
                        // State is reset only after the transport confirms the subscription. Until
                        // then connected stays false and sends are dropped.
                        channelName = chName;

                        // Reset TXID
                        txid = -1;

                        // Clear TXID by Sender ID map
                        txidBySender.clear();

                        // Set current session ID
                        sessionId = ConfigManager.getInstance().getSessionId();

                        // Set connected
                        connected = true;

                        // Notify OK
                        connectionListener.onSubscribed();
                    }

                    @Override
                    public void onFailure(CommandError error) {
                        // Notify FAIL
                        connectionListener.onFailure(error);
                    }
                });
        // handler is set only after subscribe returns, and onMessage ignores anything delivered
        // while it is still null.
        handler = msgHandler;
    }

    /**
     * Remove all callbacks associated with this provider
     */
    public void disconnect(final String chName) {
        Logger.debug(TAG, "Disconnecting SyncHeaderProcessor");

        // Clearing connected stops sendRaw. channelName and txid are kept until the next
        // onSubscribed resets them.
        connected = false;
        handler = null;

        transport.unsubscribe(chName);

        presenceMonitor.removeListener(this);
    }

    /**
     * Send Object Body Message through current open channel
     *
     * @param b Object Body
     */
    public void send(JSONObject b, final ResponseCallback<Boolean> responseCallback) {
        // The pre-increment means the first call after subscribing sends TXID 0.
        sendRaw(++txid, sessionId, b, responseCallback);
    }

    /**
     * Send Object Body Reliably Message with handshake through current open channel
     * Sends a duplicate after some time
     *
     * @param b Object Body
     */
    public void sendReliable(boolean bUseHandshake, final JSONObject b, final ResponseCallback<Boolean> responseCallback) {
        // The TXID and session ID are captured so the delayed duplicate repeats them exactly, even
        // if a later subscription changes the fields.
        final int nextTxid = ++txid;
        final String currentSessionId = sessionId;

        // Initial
        Logger.verbose(TAG, " [1] Sending first command txid=" + nextTxid + " sessionId=" + currentSessionId);
        sendRaw(nextTxid, currentSessionId, b, responseCallback);

        // Handshake
        if (bUseHandshake) {
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Send Duplicate
                    Logger.verbose(TAG, " [2] Sending duplicate command txid=" + nextTxid + " sessionId=" + currentSessionId);
                    sendRaw(nextTxid, currentSessionId, b, responseCallback);
                }
            };

            // The duplicate is sent 2000 ms later from a new Timer, so responseCallback may be
            // called for both sends. A receiver using onMessage's stale check drops the copy that
            // arrives second.
            long delay = 2000;
            timer.schedule(task, delay);
        }
    }

}
