// Stand-in for the Mux Data core SDK (not served by a registry): the host network call that sends beacons.
package com.mux.stats.sdk.muxstats;

import java.util.Hashtable;

public interface INetworkRequest {
    void postWithCompletion(String domain, String envKey, String body, Hashtable<String, String> headers,
                            IMuxNetworkRequestsCompletion callback);

    interface IMuxNetworkRequestsCompletion {
        void onComplete(boolean result);
    }
}
