/*
 * The contract GzipWriter reads: a target file name, a stream to open, and a Firebase Crashlytics
 * file descriptor.
 */
package download;

import java.io.InputStream;

interface StreamSource {
	String getFileName();
	InputStream openStream();
	com.google.firebase.crashlytics.internal.model.CrashlyticsReport.FilesPayload.File getDescriptor();
}
