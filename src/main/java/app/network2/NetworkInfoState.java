/*
 * Describes one network snapshot: SSID, BSSID, internal and external IP strings, plus integer
 * codes for connection state and type. Static helpers map a platform NetworkInfo onto those codes,
 * and isConnected combines them. Setters are package-private, so only the monitors in this package
 * fill it in. The copy constructor lets a snapshot change without touching one already published.
 */
package app.network2;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkInfoState {

    private String ssid;
    private String bssid;
    private String internalIp;
    private String externalIp;
    // 0 disconnected, 1 connecting, 2 connected
    private int connectionState;
    // 0 none, 1 mobile, 2 wifi, 3 ethernet
    private int connectionType;

    /**
     * Empty strings with both codes 0, which means disconnected with type NONE.
     */
    NetworkInfoState() {
        this("", "", "", "", 0, 0);
    }

    NetworkInfoState(String ssid, String bssid, String internalIp, String externalIp, int connectionState, int connectionType) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.internalIp = internalIp;
        this.externalIp = externalIp;
        this.connectionState = connectionState;
        this.connectionType = connectionType;
    }

    NetworkInfoState(NetworkInfoState other) {
        this(other.ssid, other.bssid, other.internalIp, other.externalIp, other.connectionState, other.connectionType);
    }

    public String getBssid() {
        return bssid;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public int getConnectionType() {
        return connectionType;
    }

    @Override
    public boolean equals(Object other) {
        if(!(other instanceof NetworkInfoState)) {
            return false;
        }

        NetworkInfoState otherNetworkInfo = (NetworkInfoState)other;

        // Compares every field; a null string field on this object throws NullPointerException
        // here.
        return ssid.equals(otherNetworkInfo.ssid) &&
                bssid.equals(otherNetworkInfo.bssid) &&
                internalIp.equals(otherNetworkInfo.internalIp) &&
                externalIp.equals(otherNetworkInfo.externalIp) &&
                (connectionState == otherNetworkInfo.connectionState) &&
                connectionType == otherNetworkInfo.connectionType;
    }

    public String getExternalIp() {
        return externalIp;
    }

    public String getSsid() {
        return ssid;
    }

    public boolean isConnected() {
        // True only for state 2 with type 2 or 3, so connected mobile (state 2, type 1) counts as
        // not connected.
        return 2 == getConnectionState() &&
                (2 == getConnectionType() || 3 == getConnectionType());
    }

    void setBssid(String bssid) {
        this.bssid = bssid;
    }

    void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    void setExternalIp(String externalIp) {
        this.externalIp = externalIp;
    }

    void setInternalIp(String internalIp) {
        this.internalIp = internalIp;
    }

    void setSsid(String ssid) {
        this.ssid = ssid;
    }

    private String connectionStateName() {
        switch (connectionState) {
            case 1:
                return "CONNECTING";
            case 2:
                return "CONNECTED";
            case 0:
                return "DISCONNECTED";
            default:
                return "UNKNOWN";
        }
    }

    private String connectionTypeName() {
        switch (connectionType) {
            case 0:
                return "NONE";
            case 2:
                return "WIFI";
            case 1:
                return "MOBILE";
            case 3:
                return "ETHERNET";
            default:
                return "UNKNOWN";
        }
    }

    @Override
    public String toString() {
        return String.format("[ssid=%s, bssid=%s, internal_ip=%s, external_ip=%s, connectionState=%s, connectionType=%s]",
                ssid,
                bssid,
                internalIp,
                externalIp,
                connectionStateName(),
                connectionTypeName());
    }


    static int toConnectionState(NetworkInfo networkInfo) {
        if (null == networkInfo) {
            return 0;
        }

        // For example, a network that is connecting has isConnected false and
        // isConnectedOrConnecting true, so it maps to 1; null, or neither true, maps to 0.
        if (!networkInfo.isConnected() && networkInfo.isConnectedOrConnecting()) {
            return 1;
        } else if (networkInfo.isConnected()) {
            return 2;
        }

        return 0;
    }

    static int toConnectionType(NetworkInfo networkInfo) {
        if (null == networkInfo) {
            return 0;
        }

        // Types other than Wi-Fi, mobile and Ethernet stay 0 and are reported as NONE.
        int integer = 0;

        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                integer = 2;
                break;
            case ConnectivityManager.TYPE_MOBILE:
                integer = 1;
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                integer = 3;
                break;
        }

        return integer;
    }
}
