// Stand-in for the Nielsen App SDK notifier interface (not served by a registry).
package com.nielsen.app.sdk;

public interface IAppNotifier {
    void onAppSdkEvent(long timestamp, int code, String description);
}
