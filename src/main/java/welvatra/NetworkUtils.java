/*
 * Reads network details through the Context stored in AppContextHolder, so the service lookups
 * return null, false or an empty string until that context is set. isWifiAvailable decides whether
 * Wi-Fi carries the active internet connection. getSsid and getBssid read the Wi-Fi connection
 * info only when it does, and map a value reported without permission to UNKNOWN. getIpAddress is
 * an instance method and scans the network interfaces instead of asking system services.
 */
package welvatra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkUtils {
    private static final String tag = "f";

    private static NetworkCapabilities getNetworkCapabilities() {
        ConnectivityManager connMgr = getConnectivityManager();
        // Reached only from the API 24 and later branch of isWifiAvailable, where getActiveNetwork
        // exists.
        return (connMgr != null) ? connMgr.getNetworkCapabilities(connMgr.getActiveNetwork()) : null;
    }

    public static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connMgr = getConnectivityManager();
        return (connMgr != null) ? connMgr.getActiveNetworkInfo() : null;
    }

    /**
     * Returns null until AppContextHolder.init has stored a context.
     */
    private static ConnectivityManager getConnectivityManager() {
        Context mContext = AppContextHolder.getContext();
        if (mContext != null) {
            return (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        } else {
            return null;
        }
    }

    /**
     * Gives an empty string when Wi-Fi is not the active internet transport, and UNKNOWN for the
     * permission placeholder.
     */
    public static String getBssid() {
        String bssid = "";
        WifiManager wifiManager = getWifiManager();
        if (wifiManager != null && isWifiAvailable()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                bssid = wifiInfo.getBSSID();
                // placeholder BSSID reported when location permission is missing
                if (bssid != null && bssid.equals("02:00:00:00:00:00")) {
                    Logger.info(tag, "Insufficient permissions to access BSSID: " + bssid + " Setting to UNKNOWN");
                    bssid = "UNKNOWN";
                }
            }
        }
        Logger.info(tag, "BSSID: " + bssid);
        return bssid;
    }

    private static WifiManager getWifiManager() {
        Context mContext = AppContextHolder.getContext();
        WifiManager wifiManager = null;
        if (mContext != null) {
            // The system service is taken from the application context, not from the stored
            // context itself.
            Context appContext = mContext.getApplicationContext();
            if (appContext != null) {
                wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            }
        }
        return wifiManager;
    }

    public static String getSsid() {
        String ssid = "";
        WifiManager wifiManager = getWifiManager();
        if (wifiManager != null && isWifiAvailable()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                ssid = wifiInfo.getSSID();
                // Android reports UNKNOWN_SSID when the name is withheld; otherwise a UTF-8 name
                // comes back wrapped in double quotes.
                if (ssid != null && ssid.equals(WifiManager.UNKNOWN_SSID)) {
                    Logger.info(tag, "Insufficient permissions to access SSID: " + ssid + " Setting to UNKNOWN");
                    ssid = "UNKNOWN";
                }
            }
        }
        Logger.info(tag, "SSID: " + ssid);
        return ssid;
    }

    public static boolean isWifiAvailable() {
        boolean isAvailable = false;
        // On API 24 and later, Wi-Fi must be the transport and the network must report internet
        // capability. Older versions check that the active NetworkInfo is connected and has type
        // WIFI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NetworkCapabilities capabilities = getNetworkCapabilities();
            if (capabilities != null) {
                isAvailable = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        } else {
            NetworkInfo network = getActiveNetworkInfo();
            isAvailable = (network != null) && network.isConnected() && network.isConnectedOrConnecting() && (network.getType() == ConnectivityManager.TYPE_WIFI);
        }
        Logger.info(tag, "isWifiAvailable: " + isAvailable);
        return isAvailable;
    }

    /**
     * Returns the first IPv4 address on the first eth0 or wlan0 interface that is up. Names are
     * compared ignoring case, and IPv6 addresses are skipped.
     */
    public String getIpAddress() {
        String mIpAddress = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                if (intf.getName().equalsIgnoreCase("eth0") || intf.getName().equalsIgnoreCase("wlan0")) {
                    // Skips an interface that is down or has no addresses at all.
                    if (intf.isUp() && intf.getInetAddresses().hasMoreElements()) {
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (inetAddress instanceof  Inet4Address) {
                                Logger.info(tag, "IP = " + inetAddress.getHostAddress() + "| intf=" + intf.getName());
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                }

            }
        } catch (Exception ex) {
        }
        // Empty when no matching interface has an IPv4 address, or when enumeration threw, since
        // the catch discards the exception.
        return mIpAddress;
    }

}
