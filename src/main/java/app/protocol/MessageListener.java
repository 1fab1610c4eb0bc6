/*
 * Receives one JSON message body at a time for processing.
 */
package app.protocol;

import org.json.JSONObject;

public interface MessageListener {
    public void handle(final JSONObject message);
}
