/*
 * Runs a blocking HTTP GET on the caller's executor, reads the whole body, decodes it as UTF-8 and
 * parses it into a JSONObject, then reports through Callback. The returned Future lets a caller
 * wait on or cancel the fetch. filterKeys separately trims such an object down to a chosen set of
 * keys.
 */
package core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * Fetches JSON documents over HTTP on a given executor.
 */
public class ConfigClient {

    public Future<?> fetchJson(URL url, ExecutorService executor, Callback<JSONObject> callback) {
        return executor.submit(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) url.openConnection();
                // getResponseCode sends the request; any status outside 200–299, such as 404 or
                // 304, becomes an IOException, so it reaches onFailure instead of being parsed.
                int status = connection.getResponseCode();
                if (status < 200 || status >= 300) {
                    throw new java.io.IOException("HTTP " + status + " from " + url);
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // Reads in 8 KB chunks until end of stream; the bytes are decoded only once
                    // the body is complete, so a multi-byte UTF-8 character split across two
                    // chunks stays intact.
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                    // Invalid JSON throws inside the try and goes to onFailure; an exception
                    // thrown by onSuccess itself is also caught and handed to onFailure.
                    callback.onSuccess(new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)));
                }
            } catch (Exception ex) {
                callback.onFailure(ex);
            } finally {
                // Runs after success and failure alike, so the connection is always released.
                if (connection != null) connection.disconnect();
            }
        });
    }

    /** Copies only the given keys that the data has. */
    public JSONObject filterKeys(JSONObject data, List<String> keys) throws org.json.JSONException {
        JSONObject filtered = new JSONObject();
        for (String key : keys) {
            // Keys that are absent from data are skipped, so keys [a, b] over {a:1} give {a:1}; a
            // repeated key is simply put twice.
            if (data.has(key)) filtered.put(key, data.get(key));
        }
        return filtered;
    }
}
