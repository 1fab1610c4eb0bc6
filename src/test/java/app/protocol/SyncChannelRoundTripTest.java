/*
 * Drives SyncChannelClient from both ends of one channel: the test publishes as the phone through
 * its own PubNubTransport and collects what each side's handler receives. Fields are rebuilt for
 * every test and the channel name carries System.nanoTime, so no test sees another's messages. The
 * asserts follow each send without waiting, so they rely on delivery finishing inside send.
 */
package app.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import config.ConfigManager;
import config.Format;
import welvatra.AppContextHolder;
import welvatra.CommandError;

/**
 * The TV's sync channel client and a test playing the phone meet on one channel of the local
 * publish/subscribe stand-in: the phone's hello reaches the TV, the TV's status reaches the phone
 * and not the TV's own handler.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncChannelRoundTripTest {

    private final List<JSONObject> atTv = new ArrayList<>();
    private final List<JSONObject> atPhone = new ArrayList<>();
    private final SyncChannelClient tv = new SyncChannelClient();
    private final String channel = "app-1.androidtv." + System.nanoTime();

    @Before
    public void connect() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Initialised before the channel is registered; the ss the TV stamps on its messages is
        // later compared with this ConfigManager's session id.
        ConfigManager.getInstance().init(RuntimeEnvironment.getApplication(), "app-1", false, false, Format.STAGING);

        tv.registerChannel(channel, new MessageListener() {
            @Override
            public void handle(JSONObject message) {
                atTv.add(message);
            }
        }, new ConnectionCallbacks.ConnectionListener() {
            @Override
            public void onSubscribed() {
            }

            @Override
            public void onFailure(CommandError error) {
            }
        });
        // This subscriber plays the phone and hears every message on the channel, including the
        // phone's own sends.
        new PubNubTransport().subscribe(channel, new ConnectionCallbacks.MessageCallback() {
            @Override
            public void onMessage(Object message) {
                atPhone.add((JSONObject) message);
            }
        }, null);
    }

    /**
     * Publishes as the phone: a header with a fixed sender id and session plus the given
     * transaction id, wrapped around a video command of the given name and type.
     */
    private void phoneSends(int tx, String command, String type) throws Exception {
        JSONObject header = new JSONObject().put("id", "phone-1").put("tx", tx).put("ss", "phone-session");
        new PubNubTransport().send(channel,
                MessageUtils.buildMessage(header, MessageUtils.buildCommand("video", command, type, "NONE")), null);
    }

    @Test
    public void helloFromThePhoneReachesTheTvAndTheTvStatusReachesThePhone() throws Exception {
        phoneSends(0, "hello", "int");

        assertEquals(1, atTv.size());
        assertEquals("hello", MessageUtils.getCommandName(atTv.get(0)));
        assertEquals("int", MessageUtils.getCommandType(atTv.get(0)));
        // The client adds NEW_ID_SS to what it passes on, since phoneSends never puts it in the
        // message.
        assertTrue(atTv.get(0).getBoolean("NEW_ID_SS"));

        JSONObject status = MessageUtils.buildCommand("video", "status", "upd", "NONE")
                .put("vstatus", new JSONObject().put("st", "PLAYING").put("pos", 42000));
        tv.send(status, null);

        // The channel hands the TV its own status too: it is passed over, not taken as a request.
        assertEquals(1, atTv.size());
        // The last message is taken because atPhone also holds the phone's own hello.
        JSONObject received = atPhone.get(atPhone.size() - 1);
        // The reply is expected to carry tx 0 and the TV's session id in ss, not the phone's tx or
        // session.
        assertEquals(0, MessageUtils.getTx(received));
        assertEquals(ConfigManager.getInstance().getSessionId(), MessageUtils.getSs(received));
        JSONObject body = MessageUtils.getBody(received);
        assertEquals("status", MessageUtils.getCommandName(body));
        assertEquals(42000, body.getJSONObject("vstatus").getInt("pos"));
    }

    @Test
    public void aRepeatedTransactionIdFromTheSameSenderIsDroppedButHelloIsNot() throws Exception {
        // Tx 0, 1, 1, 1: pause passes, play repeats tx 1 from phone-1 and is dropped, and the
        // hello with tx 1 still passes, leaving hello, pause, hello.
        phoneSends(0, "hello", "int");
        phoneSends(1, "pause", "NONE");
        phoneSends(1, "play", "NONE");
        phoneSends(1, "hello", "req");

        assertEquals(3, atTv.size());
        assertEquals("pause", MessageUtils.getCommandName(atTv.get(1)));
        assertEquals("hello", MessageUtils.getCommandName(atTv.get(2)));
    }
}
