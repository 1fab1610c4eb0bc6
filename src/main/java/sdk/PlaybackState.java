/*
 * Maps a stop-reason string to a code: "stop_by_user" gives 101, "stop_implicit" 102, anything
 * else -1; a null reason throws NullPointerException.
 */
package sdk;

public class PlaybackState {
    public static int stopReasonToCode(String reason) {
        switch (reason) {
            case "stop_by_user":
                return 101;
            case "stop_implicit":
                return 102;
            default:
                return -1;
        }
    }

}
