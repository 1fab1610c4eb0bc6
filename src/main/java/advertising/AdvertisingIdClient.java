/*
 * Two reads, which the factory in this package implements once per device type.
 */
package advertising;

/**
 * The device's advertising id and whether the user limits ad tracking.
 */
public interface AdvertisingIdClient {
    boolean getLimitAdTracking();

    String getDeviceIDFA();
}
