// Stand-in for Firebase Crashlytics' report model (not served by a registry): only the file-payload type that download.StreamSource names.
package com.google.firebase.crashlytics.internal.model;

public abstract class CrashlyticsReport {
    public abstract static class FilesPayload {
        public abstract static class File {
        }
    }
}
