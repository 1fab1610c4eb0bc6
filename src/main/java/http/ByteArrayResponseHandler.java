/*
 * Reads a whole response body into a byte array on the request thread and passes it unchanged to
 * the subclass hooks on success and on failure.
 */
package http;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class ByteArrayResponseHandler implements ResponseHandler {

    public static int bufferSize = 4096;
    private String charset = "UTF-8";

    @Override
    public byte[] readBody(InputStream stream, int length) throws IOException {
        if (stream != null) {
            // A length of zero or less, such as -1 when the server sends no Content-Length, falls
            // back to bufferSize.
            if (length <= 0) {
                length = bufferSize;
            }
            BufferedInputStream bs = new BufferedInputStream(stream);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int read;
            // The buffer only sets the chunk size per read. The whole body still collects in bos,
            // so the chunk is capped at bufferSize whatever the declared length.
            byte[] buffer = new byte[Math.min(length, bufferSize)];
            try {
                while ((read = bs.read(buffer, 0, buffer.length)) != -1) {
                    bos.write(buffer, 0, read);
                }
                return bos.toByteArray();
            } catch (OutOfMemoryError e) {
                System.gc();
                throw new IOException("Response to big to fit into available memory");
            }
        }
        // A null stream, such as an absent error stream, yields a null body.
        return null;
    }

    @Override
    public void onSuccess(int statusCode, Header2[] headers, byte[] body) {
        handleSuccess(statusCode, headers, body);
    }

    @Override
    public void onFailure(int statusCode, Header2[] headers, byte[] body, Throwable throwable) {
        handleFailure(statusCode, headers, body, throwable);
    }

    public abstract void handleSuccess(int statusCode, Header2[] headers, byte[] body);

    public abstract void handleFailure(int statusCode, Header2[] headers, byte[] body, Throwable throwable);
}
