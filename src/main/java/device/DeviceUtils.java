/*
 * Static helpers that read Build, Settings.Secure and ConnectivityManager. The last two need the
 * context held by AppContextHolder and return a fixed fallback while that context is null.
 */
package device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import welvatra.AppContextHolder;

/**
 * Facts about this device: its kind, its id and whether it is on a local network.
 */
public class DeviceUtils {

    /**
     * "firetv" on Amazon devices, "androidtv" otherwise.
     */
    public static String getDeviceType() {
        // Compares Build.MANUFACTURER ignoring case, so any capitalisation of that maker's name
        // matches; every other maker reports androidtv.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER) ? "firetv" : "androidtv";
    }

    /**
     * The Android id, or "UNKNOWN" before the app context is set or when the system has none.
     */
    public static String getDeviceId() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return "UNKNOWN";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "UNKNOWN";
    }

    /**
     * True when the active network is connected over Wi-Fi or Ethernet.
     */
    public static boolean isLanConnected() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, and getActiveNetworkInfo is null when no network is
        // active; either case gives false below.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // Only the active network counts, so a device whose active connection is cellular gives
        // false.
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET);
    }
}
