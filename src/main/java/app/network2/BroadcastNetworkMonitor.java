/*
 * Builds network snapshots from the CONNECTIVITY_ACTION broadcast and the active NetworkInfo, and
 * refreshes the external IP asynchronously through ConfigManager's status check. The constructor
 * seeds a snapshot from the current network with an empty external IP and starts a status check,
 * and start registers the receiver. Each broadcast builds a fresh snapshot, preferring the
 * NetworkInfo extra and falling back to the active network, then publishes it. A later ACTIVE
 * status copies the current snapshot with the fetched external IP and stores it without notifying
 * anyone.
 */
package app.network2;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BaseBundle;

import config.ConfigManager;
import config.IpLookupException;
import config.NetworkStatus;
import welvatra.CommandError;
import welvatra.Logger;
import welvatra.NetworkUtils;
import welvatra.ResponseCallback;

class BroadcastNetworkMonitor extends BaseNetworkMonitor {

    /**
     * Receives ConfigManager.checkStatus results; only ACTIVE triggers the external IP lookup, and
     * a failure clears the cached IP.
     */
    private ResponseCallback<NetworkStatus> activeListener = new ResponseCallback<NetworkStatus>() {
        @Override
        public void onFailure(CommandError errorResponse) {
            externalIp = "";
        }

        @Override
        public void onSuccess(NetworkStatus response) {
            if (NetworkStatus.ACTIVE == response) {
                externalIp = fetchExternalIp();

                // Copies the current snapshot instead of mutating it, so a snapshot a listener
                // already holds is left unchanged; the result is stored silently and is seen only
                // through getNetworkInfo.
                NetworkInfoState networkInfo = new NetworkInfoState(getNetworkInfo());
                networkInfo.setExternalIp(externalIp);
                updateNetworkInfo(networkInfo, false);
            }
        }
    };

    /**
     * Last fetched external IP; "" when the status check failed, the network is not connected, or
     * the lookup threw.
     */
    private String externalIp;

    BroadcastNetworkMonitor() {
        externalIp = "";
        networkInfo = new NetworkInfoState(NetworkUtils.getSsid(),
                NetworkUtils.getBssid(),
                ConfigManager.getInstance().getInternalIp(),
                externalIp,
                NetworkInfoState.toConnectionState(NetworkUtils.getActiveNetworkInfo()),
                NetworkInfoState.toConnectionType(NetworkUtils.getActiveNetworkInfo()));

        ConfigManager.getInstance().checkStatus(activeListener);
    }

    private String fetchExternalIp() {
        // Stays "" when the lookup throws IpLookupException, which is logged and not rethrown.
        String externalIp = "";

        try {
            externalIp = ConfigManager.getInstance().getExternalIp();
        } catch (IpLookupException e) {
            Logger.error(tag, "Error obtaining external IP address");
        }

        return externalIp;
    }

    private void logBroadcast(Intent intent) {

        String intent_data = "";

        // Writes each extra as "key : value" on its own line; with a null intent or no extras, the
        // logged broadcast section is empty.
        if (intent != null && intent.getExtras() != null) {
            BaseBundle bundle = intent.getExtras();
            StringBuilder builder = new StringBuilder();

            for(String key : bundle.keySet()) {
                builder.append(String.format("%s : %s\n",key, bundle.get(key)));
            }

            intent_data = builder.toString();
        }

        Logger.debug(tag,
                "\nCurrent BSSID           : " + getNetworkInfo().getBssid() +
                        "\nNew BSSID                : " + NetworkUtils.getBssid() +
                        "\nNew NetworkInfo          : " + NetworkUtils.getActiveNetworkInfo() +
                        "\nNetwork Broadcast intent : " + intent_data);
    }

    @Override
    public void start(Application application) {
        application.registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            logBroadcast(intent);

            NetworkInfoState networkInfo = null;

            // The extra describes the network the broadcast is about. SSID, BSSID and internal IP
            // are filled only when it is Wi-Fi, so a mobile network leaves them "".
            if (intent != null && intent.hasExtra(ConnectivityManager.EXTRA_NETWORK_INFO)) {
                NetworkInfo android_network_info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

                if (android_network_info != null) {
                    networkInfo = new NetworkInfoState();

                    networkInfo.setConnectionState(NetworkInfoState.toConnectionState(android_network_info));
                    networkInfo.setConnectionType(NetworkInfoState.toConnectionType(android_network_info));

                    // Read network info is connected to this network
                    if (android_network_info.getType() == ConnectivityManager.TYPE_WIFI) {
                        networkInfo.setSsid(NetworkUtils.getSsid());
                        networkInfo.setBssid(NetworkUtils.getBssid());
                        networkInfo.setInternalIp(ConfigManager.getInstance().getInternalIp());
                    }
                }
            }

            // Fallback if extra not available
            if (networkInfo == null) {
                networkInfo = new NetworkInfoState();
                networkInfo.setConnectionState(NetworkInfoState.toConnectionState(NetworkUtils.getActiveNetworkInfo()));
                networkInfo.setConnectionType(NetworkInfoState.toConnectionType(NetworkUtils.getActiveNetworkInfo()));

                // Read network info if connected to this network
                if(networkInfo.isConnected()) {
                    networkInfo.setSsid(NetworkUtils.getSsid());
                    networkInfo.setBssid(NetworkUtils.getBssid());
                    networkInfo.setInternalIp(ConfigManager.getInstance().getInternalIp());
                }
            }

            // Read external IP address if true
            if(networkInfo.isConnected()) {
                ConfigManager.getInstance().checkStatus(activeListener);
            } else {
                externalIp = "";
            }

            publishNetworkInfo(networkInfo);
        }
    }
}
