// Stand-in for Firebase Performance's URLConnection wrapper (not served by a registry): hands the connection back as given, without timing it.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    /**
     * Any argument comes back as the same object, unlike Firebase Performance, which returns an
     * instrumented wrapper for an HTTP or HTTPS connection.
     */
    public static Object instrument(Object connection) {
        return connection;
    }
}
