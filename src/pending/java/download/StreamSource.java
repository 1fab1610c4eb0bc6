package download;

import java.io.InputStream;

/**
 * A source yields a file name and a stream; the stream may be null.
 */
interface StreamSource {
	String getFileName();
	InputStream openStream();
	tf.a0_2.d_2.b_2 getDescriptor();
}
