/*
 * Writes each stream from a list of StreamSource items to its own gzip-compressed file in a target
 * directory, named by the item's getFileName. writeAll opens each stream, hands it to copyToGzip
 * and closes it in a finally block. An IOException on one item skips that item and moves on to the
 * next.
 */
package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import app.io.IoUtils;

class GzipWriter {

    private static void copyToGzip(final InputStream in, final File file) throws IOException {
        if (in == null) {
            return;
        }
        // Copies in 8192-byte chunks, and each write covers only the count actually read.
        final byte[] buffer = new byte[0x2000];
        GZIPOutputStream gzout = null;
        try {
            gzout = new GZIPOutputStream(new FileOutputStream(file));
            int read;
            while ((read = in.read(buffer)) > 0) {
                gzout.write(buffer, 0, read);
            }
            // finish flushes the remaining compressed data and the gzip trailer; the close in
            // finally still runs if a write throws.
            gzout.finish();
        } finally {
            IoUtils.closeQuietly(gzout);
        }
    }

    static void writeAll(final File dir, final List<StreamSource> items) {
        for (final StreamSource item : items) {
            InputStream in = null;
            try {
                in = item.openStream();
                if (in != null) {
                    // Any existing file of the same name is overwritten, because FileOutputStream
                    // opens without append.
                    copyToGzip(in, new File(dir, item.getFileName()));
                }
            } catch (IOException ex) {
                //do nothing
            } finally {
                IoUtils.closeQuietly(in);
            }
        }
    }
}
