/*
 * readBody runs on the background request thread; onSuccess and onFailure are posted to the main
 * thread.
 */
package http;

import java.io.IOException;
import java.io.InputStream;

public interface ResponseHandler {
    byte[] readBody(InputStream stream, int length) throws IOException;

    void onSuccess(int statusCode, Header2[] headers, byte[] body);

    void onFailure(int statusCode, Header2[] headers, byte[] body, Throwable error);
}
