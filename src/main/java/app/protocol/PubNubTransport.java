/*
 * Implements ConnectionCallbacks over PubNub. One static client, shared by every instance, is
 * created lazily by send or subscribe from the resource config. If the config cannot be read, the
 * client stays null: send then reports failure through its callback and subscribe through its
 * listener. Client callbacks are translated as follows. On subscribe, a maps to onSubscribed, b to
 * onFailure and f to the MessageCallback; on send, d maps to onFailure and f to onSuccess(true).
 */
package app.protocol;

import config.ConfigManager;
import config.ResourceConfig;
import device.DeviceUtils;
import welvatra.CommandError;
import welvatra.Logger;
import welvatra.ResponseCallback;

import org.json.JSONObject;

import pj.o_2;
import pj.t_2;

public class PubNubTransport implements ConnectionCallbacks {

    private static final String TAG = "BelsarioPubnub";
    /**
     * Static, so shared across instances; it stays null until initPubNub succeeds, and each public
     * method checks it before use.
     */
    private static o_2 pubNub = null;

    /**
     * When getResourceConfig throws, this returns and leaves pubNub null, so the next send or
     * subscribe tries again.
     */
    private static void initPubNub() {
        ResourceConfig resourceConfigData = null;

        try {
            resourceConfigData = ConfigManager
                    .getInstance().getResourceConfig();
        } catch (Exception e) {
            Logger.debug(TAG, "Cannot init because config is not inited!");
            return;
        }

        pubNub = new o_2(resourceConfigData.publishKey, resourceConfigData.subscribeKey, resourceConfigData.secretKey, true);
        // The device ID from ConfigManager is passed to the client right after construction.
        pubNub.V(ConfigManager.getInstance().getDeviceId());

        // Only when the device type is firetv (case-insensitive) and reconnectTimeoutSeconds is
        // positive is that value passed in milliseconds, for example 30 becomes 30000.
        if (DeviceUtils.getDeviceType().equalsIgnoreCase("firetv")) {
            if (resourceConfigData.reconnectTimeoutSeconds > 0) {
                pubNub.U( resourceConfigData.reconnectTimeoutSeconds * 1000);
            }
        }
    }


    public void send(final String sendChannel, final JSONObject connectionMsg, final ResponseCallback<Boolean> responseCallback) {

        // Initialization runs before the null-channel check, so a send with a null channel may
        // still create the client; it then returns without calling responseCallback.
        if (pubNub == null) {
            initPubNub();
        }

        if (sendChannel == null) {
            return;
        }

        if (pubNub == null) {
            if (responseCallback != null) {
                responseCallback.onFailure(CommandError.of(
                        "GENERIC_ERROR",
                        "PubNub not initialized"
                ));
            }
            return;
        }

        Logger.debug(TAG, String.format("[%s] SEND %s", sendChannel, connectionMsg.toString()));

        pubNub.R(sendChannel, connectionMsg, new pj.f_2() {
            @Override
            public void d(String message, t_2 error) {
                // Falls back to a fixed text when the client supplies no error object.
                final String errorMessage = (error != null) ? error.e() : "PubNub send failed";
                Logger.warning(TAG, String.format("[%s] SEND_ERROR %s", message, errorMessage));

                if (responseCallback != null) {
                    responseCallback.onFailure(CommandError.of(
                            "GENERIC_ERROR",
                            errorMessage
                    ));
                }
            }

            @Override
            public void f(String statusMessage, Object message) {
                if (responseCallback != null) {
                    responseCallback.onSuccess(true);
                }
            }
        });
    }

    @Override
    public void unsubscribe(String channelName) {
        // Unlike send and subscribe, this never creates the client, so with none yet it does
        // nothing.
        if (pubNub == null) {
            return;
        }

        pubNub.a0(channelName);
        Logger.info( TAG, String.format("[%s] UNSUBSCRIBED", channelName));
    }

    @Override
    public void subscribe(final String channelName, final MessageCallback messageCallback, final ConnectionListener connectionListener) {
        if (pubNub == null) {
            initPubNub();
        }

        if (pubNub == null) {
            if (connectionListener != null) {
                connectionListener.onFailure(CommandError.of(
                        "GENERIC_ERROR",
                        "PubNub not initialized"
                ));
            }
            return;
        }

        final String pubnubSubscribeChannel = channelName;

        Logger.debug(TAG, "\n-------------------------------------");
        Logger.debug(TAG, "Subscribing to Pubnub");
        Logger.debug(TAG, "-------------------------------------");
        Logger.debug(TAG, "Pubnub subscribe channel           = " + pubnubSubscribeChannel);
        Logger.debug(TAG, "Pubnub subscribe max retries       =" + pubNub.y());
        Logger.debug(TAG, "Pubnub subscribe retry interval    =" + pubNub.D());
        Logger.debug(TAG, "Pubnub subscribe timeout           =" + pubNub.F());
        Logger.debug(TAG, "Pubnub subscribe resumeOnReconnect =" + pubNub.C());
        Logger.debug(TAG, "-------------------------------------");

        try {
            pubNub.W(pubnubSubscribeChannel, new pj.f_2() {
                @Override
                public void a(String message, Object status) {
                    Logger.info(TAG, String.format("[%s] SUBSCRIBED", message));
                    if (connectionListener != null) {
                        connectionListener.onSubscribed();
                    }
                }

                @Override
                public void b(String message, Object status) {
                    // A disconnect reaches the listener as a failure with a fixed message.
                    Logger.error(TAG, String.format("[%s] DISCONNECTED", message));
                    if (connectionListener != null) {
                    connectionListener.onFailure(CommandError.of(
                            "GENERIC_ERROR",
                            "Disconnected from PubNub"
                    ));}
                }

                @Override
                public void d(String s, t_2 pubnubError) {
                    // Connection errors are only logged; the listener is not notified, unlike on
                    // disconnect.
                    Logger.error(TAG, String.format("[%s] CONNECTION_ERROR %s",s, pubnubError != null ? pubnubError.e(): "PubNub error callback"));
                }

                @Override
                public void e(String message, Object payLoad) {
                    Logger.info(TAG, String.format("[%s] RECONNECTED", message));
                }

                @Override
                public void f(String message, Object payLoad) {
                    // Payloads of any type are passed through unchanged; messageCallback is called
                    // without a null check.
                    messageCallback.onMessage(payLoad);
                }
            });
        } catch (Exception e) {
        }
    }

}
