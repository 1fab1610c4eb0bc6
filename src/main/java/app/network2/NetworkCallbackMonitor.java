/*
 * Adds a default-network callback to the broadcast monitor and fills SSID and BSSID from it and
 * from Wi-Fi queries gated on location. The callback mostly logs. onCapabilitiesChanged extracts
 * an SSID from the capabilities text and onLost clears it, and that cached value is the fallback
 * when location permission or location services are off. Every connected snapshot gets SSID and
 * BSSID in updateNetworkInfo before the base class stores it. The location checks fail until start
 * has stored the Application.
 */
package app.network2;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.core.content.ContextCompat;
import welvatra.Logger;
import welvatra.NetworkUtils;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

class NetworkCallbackMonitor extends BroadcastNetworkMonitor {

    /**
     * Volatile because the network callback writes it and snapshot builders read it, possibly on
     * another thread.
     */
    private volatile String ssid;

    /**
     * Null until start, and while it is null both location checks return false.
     */
    private Application application;

    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);

            Logger.verbose(tag,  String.format(Locale.US,
                    "\nonAvailable(): \n" +
                            "\tNetwork : %s\n",
                    network));
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);

            Logger.verbose(tag,  String.format(Locale.US,
                    "\nonCapabilitiesChanged(): \n" +
                            "\tNetwork              : %s, \n" +
                            "\tNetworkCapabilities : %s\n",
                    network, networkCapabilities));

            try {
                // Captures the quoted text after "SSID: " in the capabilities' toString, so "SSID:
                // \"Lab\"" yields Lab. An empty capture or any exception leaves the cached SSID as
                // it was.
                Pattern wifi_info_pattern = Pattern.compile("SSID: \"(.*)\"");
                Matcher wifi_info_matcher = wifi_info_pattern.matcher(networkCapabilities.toString());

                if (wifi_info_matcher.find()) {
                    String ssid = wifi_info_matcher.group(1);
                    if (!TextUtils.isEmpty(ssid)) {
                        NetworkCallbackMonitor.this.ssid = ssid;
                    }
                }
            } catch (Exception e) {
                Logger.error(tag, "Caught Exception reading SSID: "+e.getMessage());
            }

        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);

            Logger.verbose(tag,  String.format(Locale.US,
                    "\nonLinkPropertiesChanged(): \n" +
                            "\tNetwork        : %s,\n" +
                            "\tLinkProperties : %s\n",
                    network, linkProperties));
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);

            Logger.verbose(tag,  String.format(Locale.US,
                    "\nonLosing(): \n" +
                            "\tNetwork     : %s,\n" +
                            "\tmaxMsToLive : %d\n",
                    network, maxMsToLive));
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);

            Logger.verbose(tag,  String.format(Locale.US,
                    "\nonLost(): \n" +
                            "\t Network : %s\n",
                    network));

            // Cleared so getSsid falls back to "" instead of the name of a network that is gone.
            ssid = "";
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();

            Logger.verbose(tag, "\nonUnavailable()\n");
        }
    };

    /**
     * Blanks the SSID and BSSID the parent constructor read, so nothing is reported until the
     * location-gated lookups in start or updateNetworkInfo run.
     */
    NetworkCallbackMonitor() {
        networkInfo.setSsid("");
        networkInfo.setBssid("");
        this.ssid = "";
    }

    /**
     * Returns the platform BSSID only when location permission and location services are both on;
     * an empty value or a literal "null" in any case gives "".
     */
    private String getBssid() {
        boolean hasLocationPermission = hasLocationPermission();
        boolean isLocationEnabled = isLocationEnabled();

        if (hasLocationPermission && isLocationEnabled) {

            // Location services enabled
            String bssid = NetworkUtils.getBssid();

            if (!TextUtils.isEmpty(bssid) && !"null".equalsIgnoreCase(bssid)) {
                return bssid;
            }
        }

        return "";
    }

    /**
     * Starts from the SSID cached by the callback and replaces it with the platform SSID when
     * location allows and that value is neither empty nor "null".
     */
    private String getSsid() {
        String ssid = this.ssid;

        boolean hasLocationPermission = hasLocationPermission();
        boolean isLocationEnabled = isLocationEnabled();

        if (hasLocationPermission && isLocationEnabled) {

            // Location services enabled
            String ssid_location = NetworkUtils.getSsid();

            if(!TextUtils.isEmpty(ssid_location) && !"null".equalsIgnoreCase(ssid_location)) {
                ssid = NetworkUtils.getSsid();
            }
        }

        return ssid;
    }

    /**
     * LocationManager.isLocationEnabled exists from API 28, which matches the factory creating
     * this class only from 28 on.
     */
    private boolean isLocationEnabled() {
        if (application == null) {
            return false;
        }
        LocationManager locationManager = (LocationManager)application.getSystemService(Context.LOCATION_SERVICE);

        if (locationManager != null) {
            return locationManager.isLocationEnabled();
        } else {
            return false;
        }
    }

    private boolean hasLocationPermission() {
        // A grant of either fine or coarse location is enough.
        final String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        for (String locationPermission : locationPermissions) {
            if (application != null) {
                boolean hasPermission = ContextCompat.checkSelfPermission(application, locationPermission) == PERMISSION_GRANTED;
                if (hasPermission) {
                    return true;
                }
            }
        }

        return false;
    }


    @Override
    public void start(Application application) {

        this.application = application;

        // Locks on this, the same lock the base class's getNetworkInfo and updateNetworkInfo use,
        // while the shared snapshot is changed in place.
        synchronized (this) {
            networkInfo.setSsid(getSsid());
            networkInfo.setBssid(getBssid());
        }

        ConnectivityManager connectivityManager = (ConnectivityManager)application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        }

        // The base start registers the broadcast receiver, so broadcasts still drive publishing
        // while the callback only caches the SSID.
        super.start(application);
    }

    @Override
    protected void updateNetworkInfo(NetworkInfoState networkInfo, boolean notify) {
        // Only connected snapshots get SSID and BSSID, and other snapshots keep what the caller
        // set. Both the broadcast path and the external IP path pass through here.
        if(networkInfo.isConnected()) {
            networkInfo.setSsid(getSsid());
            networkInfo.setBssid(getBssid());
        }

        super.updateNetworkInfo(networkInfo, notify);
    }
}
