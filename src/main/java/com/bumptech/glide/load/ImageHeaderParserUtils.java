/*
 * Asks a list of image header parsers, in list order, for an image's orientation or its type, and
 * returns the first answer that is not "unknown". Each public entry point wraps its source (an
 * InputStream, a ByteBuffer or a ParcelFileDescriptorRewinder) in a small callback. That callback
 * runs one parser and then puts the source back at its start. The callback is handed to
 * runOrientationParsers or runTypeParsers, which loop over the parsers. Since every parser reads
 * the same source, the reset after each attempt is what lets a later parser see the header bytes.
 * A parser that throws ends the loop, and its exception reaches the caller.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderParserUtils {
    /**
     * One attempt with a single parser against a source captured by the enclosing method, so the
     * two loops never need to know what kind of source they are reading.
     */
    private interface OrientationParser {
        int parseOrientation(ImageHeaderParser parser) throws IOException;
    }

    private interface ImageTypeParser {
        ImageType parseType(ImageHeaderParser parser) throws IOException;
    }

    /**
     * The stream is expected to sit at the start of the image data. A null stream returns -1
     * without any parser being consulted.
     */
    public static int getOrientation(
            List<ImageHeaderParser> parsers,
            final InputStream stream,
            final ArrayPool byteArrayPool)
            throws IOException {
        if (stream == null) {
            // -1 means the orientation is unknown.
            return -1;
        }
        // wrap original stream so that we can reset it to the marked position
        // instead of closing and reopening.
        final InputStream markedStream =
                !stream.markSupported() ? new RecyclableBufferedInputStream(stream, byteArrayPool) : stream;
        // Mark up to 5 MiB so each parser can reset to the start.
        markedStream.mark(5242880);

        // A stream that can't mark gets a RecyclableBufferedInputStream, backed by byteArrayPool,
        // so that reset works. The mark covers 5 × 1024 × 1024 = 5242880 bytes, and a parser
        // reading beyond that may make the reset fail with an IOException.
        return runOrientationParsers(
                parsers,
                new OrientationParser() {
                    @Override
                    public int parseOrientation(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getOrientation(markedStream, byteArrayPool);
                        } finally {
                            // The reset sits in finally, so it also runs when the parser throws.
                            // When the caller's own stream supported mark, that stream is the one
                            // left at the marked position.
                            markedStream.reset();
                        }
                    }
                });
    }

    public static int getOrientation(
            List<ImageHeaderParser> parsers,
            final ByteBuffer byteBuffer,
            final ArrayPool byteArrayPool)
            throws IOException {
        // Nothing is wrapped here. The buffer's position is restored by rewinding it after each
        // parser instead.
        if (byteBuffer == null) {
            return -1;
        }
        return runOrientationParsers(
                parsers,
                new OrientationParser() {
                    @Override
                    public int parseOrientation(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getOrientation(byteBuffer, byteArrayPool);
                        } finally {
                            // The rewind runs even if the parser throws, so the next parser starts
                            // at position 0.
                            ByteBufferUtil.rewind(byteBuffer);
                        }
                    }
                });
    }

    private static int runOrientationParsers(
            List<ImageHeaderParser> parsers, OrientationParser parser) throws IOException {
        // Returns the first known orientation; -1 if no parser knows it.
        for (int i = 0, size = parsers.size(); i < size; i++) {
            // Earlier entries take priority. For example, if the first parser returns -1 and the
            // second returns 6, the result is 6 and no later parser runs. An empty list gives -1.
            ImageHeaderParser imageHeaderParser = parsers.get(i);
            final int orientation = parser.parseOrientation(imageHeaderParser);
            if (orientation != -1) {
                return orientation;
            }
        }

        return -1;
    }

    /**
     * Uses the same marking scheme as the stream form of getOrientation, but reports "no answer"
     * as ImageType.UNKNOWN.
     */
    public static ImageType getType(
            List<ImageHeaderParser> parsers,
            final InputStream stream,
            final ArrayPool byteArrayPool)
            throws IOException {
        if (stream == null) {
            return ImageType.UNKNOWN;
        }
        // wrap original stream so that we can reset it to the marked position
        // instead of closing and reopening.
        final InputStream markedStream =
                !stream.markSupported() ? new RecyclableBufferedInputStream(stream, byteArrayPool) : stream;
        markedStream.mark(5242880);

        return runTypeParsers(
                parsers,
                new ImageTypeParser() {
                    @Override
                    public ImageType parseType(ImageHeaderParser parser) throws IOException {
                        try {
                            // Only the wrapping buffer uses byteArrayPool; the type parser itself
                            // isn't given the pool.
                            return parser.getType(markedStream);
                        } finally {
                            markedStream.reset();
                        }
                    }
                });
    }

    /**
     * Takes no ArrayPool because neither the buffer nor parser.getType needs one.
     */
    public static ImageType getType(List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer)
            throws IOException {
        if (byteBuffer == null) {
            return ImageType.UNKNOWN;
        }
        return runTypeParsers(
                parsers,
                new ImageTypeParser() {
                    @Override
                    public ImageType parseType(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getType(byteBuffer);
                        } finally {
                            ByteBufferUtil.rewind(byteBuffer);
                        }
                    }
                });
    }

    private static ImageType runTypeParsers(
            List<ImageHeaderParser> parsers, ImageTypeParser imageTypeParser) throws IOException {

        // The first result other than UNKNOWN wins. An empty list, or a list whose parsers all say
        // UNKNOWN, gives UNKNOWN.
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            final ImageType type = imageTypeParser.parseType(parser);
            if (type != ImageType.UNKNOWN) {
                return type;
            }
        }

        return ImageType.UNKNOWN;
    }

    @SuppressWarnings("deprecation")
    public static int getOrientation(
            List<ImageHeaderParser> parsers,
            final ParcelFileDescriptorRewinder rewinder,
            final ArrayPool byteArrayPool)
            throws IOException {
        // Each parser gets a fresh buffered stream over the descriptor. The stream is opened only
        // after rewindAndGet has moved the descriptor to its start.
        return runOrientationParsers(
                parsers,
                new OrientationParser() {
                    @Override
                    public int parseOrientation(ImageHeaderParser parser) throws IOException {
                        RecyclableBufferedInputStream stream = null;
                        try {
                            stream =
                                    new RecyclableBufferedInputStream(
                                            new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
                                            byteArrayPool);
                            return parser.getOrientation(stream, byteArrayPool);
                        } finally {
                            if (stream != null) {
                                // stream stays null if rewindAndGet or a constructor throws, so
                                // release is skipped then. Otherwise it hands the buffer back to
                                // byteArrayPool.
                                stream.release();
                            }
                            // Rewind so the next parser reads from the start.
                            rewinder.rewindAndGet();
                        }
                    }
                });
    }

    @SuppressWarnings("deprecation")
    public static ImageType getType(
            List<ImageHeaderParser> parsers,
            final ParcelFileDescriptorRewinder rewinder,
            final ArrayPool byteArrayPool)
            throws IOException {
        // Same per-parser pattern as the rewinder form of getOrientation: open a fresh buffered
        // stream, try one parser, release the buffer, rewind.
        return runTypeParsers(
                parsers,
                new ImageTypeParser() {
                    @Override
                    public ImageType parseType(ImageHeaderParser parser) throws IOException {
                        RecyclableBufferedInputStream stream = null;
                        try {
                            stream =
                                    new RecyclableBufferedInputStream(
                                            new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
                                            byteArrayPool);
                            return parser.getType(stream);
                        } finally {
                            if (stream != null) {
                                stream.release();
                            }
                            // Rewind so the next parser reads from the start.
                            rewinder.rewindAndGet();
                        }
                    }
                });
    }
}
