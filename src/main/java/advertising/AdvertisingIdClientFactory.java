/*
 * Picks an id reader by device type. For "firetv", in any letter case, both values come from the
 * system's secure settings; for any other value, including null, they come from the Play services
 * advertising id info. Each call reads anew, and no value is cached.
 */
package advertising;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient.Info;

/**
 * Fire TV keeps the advertising id in secure settings; other devices ask Google Play services.
 * When no id can be read, tracking counts as limited and the id is empty.
 */
public class AdvertisingIdClientFactory {

    public static AdvertisingIdClient getAdvertisingIdClient(final Context context, String deviceType) {
        if ("firetv".equalsIgnoreCase(deviceType)) {
            return new AdvertisingIdClient() {
                @Override
                public boolean getLimitAdTracking() {
                    // A missing limit_ad_tracking setting defaults to 1, so only a stored 0 lets
                    // tracking through.
                    return Settings.Secure.getInt(context.getContentResolver(), "limit_ad_tracking", 1) != 0;
                }

                @Override
                public String getDeviceIDFA() {
                    String id = Settings.Secure.getString(context.getContentResolver(), "advertising_id");
                    return id != null ? id : "";
                }
            };
        }
        return new AdvertisingIdClient() {
            @Override
            public boolean getLimitAdTracking() {
                Info info = info();
                return info == null || info.isLimitAdTrackingEnabled();
            }

            @Override
            public String getDeviceIDFA() {
                Info info = info();
                return info != null && info.getId() != null ? info.getId() : "";
            }

            private Info info() {
                try {
                    // getAdvertisingIdInfo blocks and throws when called on the main thread; any
                    // exception becomes null here, so tracking reads as limited and the id as
                    // empty.
                    return com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (Exception e) {
                    return null;
                }
            }
        };
    }
}
