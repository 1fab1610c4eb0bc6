/*
 * Finds the SSDP service that this device itself advertises and hands it to waiting callers. init
 * loads a previously stored id, then starts an SsdpScanner aimed at the DIAL target. Every
 * described service reaches the scan listener, which keeps only the one whose IP matches this
 * device's own address. On success it stores the UUID, stops the scan and notifies the queued
 * DeviceListeners. If the description fetch fails for the local IP, it still keeps the service,
 * names it from Bluetooth or system settings, and notifies them. requestDeviceId answers at once
 * when a device is known and queues the caller otherwise.
 */
package ssdp.discovery;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

import welvatra.CommandError;
import welvatra.Logger;
import welvatra.NetworkUtils;
import belsario.screen.SessionManager2;

public class DeviceRegistry {

    private static final String LOG_TAG = "SSDPIDManager";

    /**
     * Singleton instance of this device registry.
     */
    private static volatile DeviceRegistry instance = null;

    /**
     * Application context used to look up a friendly name.
     */
    private Application application;

    /**
     * Cached device identifier read by SSDP service discovery
     */
    private volatile String deviceId;

    /**
     * Null until the scan listener matches a service to this device's IP. requestDeviceId checks
     * it to choose between answering now and queueing the caller.
     */
    private DeviceInfo device;

    /**
     * Timestamp in milliseconds when the manager was started. This timestamp
     * will be used to log the elapsed time when the manager is ready.
     */
    private long startTimeMillis;

    /**
     * Registered callbacks for when a device id is available. The callbacks will
     * be removed after they are notified for the first time.
     */
    private CopyOnWriteArraySet<DeviceListener> listeners;

    /**
     * SSDP scanner to retrieve this device id.
     */
    private SsdpScanner scanner;

    /**
     * Both callbacks compare the service's IP with the local address, so replies and fetch results
     * from other hosts on the network are ignored.
     */
    private SsdpScanner.ScanListener scanListener = new SsdpScanner.ScanListener() {

        @Override
        public void onDeviceFound(DeviceInfo service) {

            Logger.debug(LOG_TAG, "Service detected: " + service.internalIp);

            NetworkUtils network = new NetworkUtils();
            // The local address is read on each callback, so the comparison uses the address
            // current when the result arrives.
            String ipAddress = network.getIpAddress();

            // Discard any service that does not belong to this device
            if(ipAddress == null || !ipAddress.equals(service.internalIp))
                return;

            // Save found device
            deviceId = service.getUuid();
            device = service;

            Logger.debug(LOG_TAG, String.format(Locale.US,
                    "This device's service found!\n\tIP = %s\n\tID = %s\n\tDiscovered in: %dms",
                    service.internalIp, deviceId, elapsedSinceStart()));

            saveDeviceId(deviceId);

            // Stopping the scan closes its socket and cancels its loops. Removing the listener
            // keeps fetches that complete afterwards from replacing the stored device.
            scanner.stop();
            scanner.removeListener(scanListener);

            // Process all waiting listeners
            if (listeners != null) {
                for (DeviceListener listener : listeners) {
                    if (listener != null)
                        listener.onDeviceReady(service);
                }

                // Cleared after the loop, so listeners notified here are not called again by a
                // later result.
                listeners.clear();
            }
        }

        @Override
        public void onDeviceFailed(DeviceInfo service, CommandError error) {
            Logger.debug(LOG_TAG, "Service detection failed for " + service.internalIp);

            NetworkUtils networkUtils = new NetworkUtils();
            String ipAddress = networkUtils.getIpAddress();

            if (ipAddress != null && ipAddress.equals(service.internalIp)) {
                device = service;

                // Make up a friendly name for devices that do not report one
                device.friendlyName = friendlyName();

                Logger.debug(LOG_TAG, String.format(Locale.US,
                        "Device instance created as service detection failed!\n\tIP = %s\n\tFriendly Name = %s\n\tDiscovered in: %dms",
                        service.internalIp, device.friendlyName, elapsedSinceStart()));

                // Unlike the success path, no id is derived or saved here, so deviceId keeps
                // whatever value was loaded from storage.
                scanner.stop();
                scanner.removeListener(this);

                // Process all waiting listeners
                if (listeners != null) {
                    for (DeviceListener listener : listeners) {
                        if (listener != null)
                            listener.onDeviceReady(service);
                    }

                    listeners.clear();
                }
            }
        }
    };

    /**
     * Tries the Bluetooth adapter name when the BLUETOOTH permission is granted, then the global
     * device-name setting. An empty value moves on to the next source. A missing Application or a
     * thrown exception, which is logged, ends the search with UNKNOWN.
     */
    private String friendlyName() {
        if (application == null)
            return "UNKNOWN";

        try {
            // Read the Bluetooth adapter name
            if (ContextCompat.checkSelfPermission(application, Manifest.permission.BLUETOOTH)
                    == PackageManager.PERMISSION_GRANTED) {
                String bluetoothName = BluetoothAdapter.getDefaultAdapter().getName();
                Logger.debug(LOG_TAG, "Friendly name from Bluetooth = " + bluetoothName);
                if (!TextUtils.isEmpty(bluetoothName)) {
                    return bluetoothName;
                }
            }

            // Fall back to the global device name from settings
            String globalSettingsName = Settings.Global.getString(application.getContentResolver(), Settings.Global.DEVICE_NAME);
            Logger.info(LOG_TAG, "Friendly name from Settings = " + globalSettingsName);
            if (!TextUtils.isEmpty(globalSettingsName)) {
                return globalSettingsName;
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(LOG_TAG, "Exception while trying to find friendly name", e);
        }

        return "UNKNOWN";
    }

    /**
     * Commits synchronously under the same file and key that loadDeviceId reads. Both take their
     * context from SessionManager2.getInstance().
     */
    private void saveDeviceId(String deviceId) {
        String PREFS_FILE_NAME = "belsario_ssdp_id_manager";
        String PREF_NAME_DEVICE_ID = "belsario_device_id";

        SharedPreferences sharedPreferences = SessionManager2.getInstance().context.
                getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);

        sharedPreferences.edit().putString(PREF_NAME_DEVICE_ID, deviceId).commit();
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock makes sure only one instance is created.
     */
    public static DeviceRegistry getInstance() {
        if (instance == null) {
            synchronized (DeviceRegistry.class) {
                if (instance == null) {
                    instance = new DeviceRegistry();
                }
            }
        }

        return instance;
    }

    /**
     * Milliseconds since init was called; used in the log messages.
     */
    private long elapsedSinceStart() {
        return System.currentTimeMillis() - startTimeMillis;
    }

    private String loadDeviceId() {

        final String PREFS_FILE_NAME = "belsario_ssdp_id_manager";
        final String PREF_NAME_DEVICE_ID = "belsario_device_id";

        SharedPreferences sharedPreferences =
                SessionManager2.getInstance().context.
                getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        // Returns null when no id has been stored yet.
        return sharedPreferences.getString(PREF_NAME_DEVICE_ID, null);
    }

    /**
     * Must run before requestDeviceId, which adds waiting callers to the listener set created
     * here.
     */
    public void init(Application application) {
        // Setup variables
        this.application = application;
        this.listeners = new CopyOnWriteArraySet<>();

        startTimeMillis = System.currentTimeMillis();

        deviceId = loadDeviceId(); // First check if we have a value saved
        Logger.debug(LOG_TAG, String.format("Reading initial device id from storage: %s in %dms",
                deviceId, elapsedSinceStart()));

        // Start scanning for this device id
        scanner = new SsdpScanner();
        scanner.addListener(scanListener);
        scanner.addDialSearchTarget();

        scanner.start();
    }

    /**
     * A null listener is skipped when the device is already known, but it is queued otherwise; the
     * notify loops skip null entries.
     */
    public void requestDeviceId(DeviceListener listener) {

        if (device != null) {
            Logger.debug(LOG_TAG, "Device available! " + device);
            if (listener != null) {
                listener.onDeviceReady(device);
            }
        } else {
            Logger.debug(LOG_TAG, "DeviceId not available, waiting for update...");
            listeners.add(listener);
        }
    }

    public interface DeviceListener {
        void onDeviceReady(DeviceInfo device);
    }
}
