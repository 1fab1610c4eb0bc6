/*
 * Stream helpers: copy pumps an input stream into an output stream through an 8 KB buffer until
 * end of stream and returns the byte count, and closeQuietly closes a resource while swallowing
 * close failures.
 */
package app.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {
    public static int copy(InputStream in, OutputStream out) throws IOException {
        int totalBytes = 0;
        byte[] buf = new byte[8192];
        int bytes;
        while ((bytes = in.read(buf)) != -1) {
            out.write(buf, 0, bytes);
            totalBytes += bytes;
        }
        return totalBytes;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
