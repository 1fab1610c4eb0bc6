// Stand-in for the OneTrust headless SDK (not served by a registry): keeps the start values in the app's preferences; no consent data is fetched, so none is given until the app sets it.
package com.onetrust.otpublishers.headless.Public;

import android.content.Context;
import android.content.SharedPreferences;

import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

public class OTPublishersHeadlessSDK {
    private static final String PREFS = "OTT_DEFAULT_USER";
    private final SharedPreferences preferences;

    public OTPublishersHeadlessSDK(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The fourth argument (SDK params) is not used by this stand-in; the caller passes null. */
    public void startSDK(String storageLocation, String domainIdentifier, String languageCode, Object sdkParams,
                         OTCallback callback) {
        if (domainIdentifier == null || domainIdentifier.isEmpty()) {
            if (callback != null) callback.onFailure(new OTResponse("OneTrust", 400, "Domain identifier is missing", null));
            return;
        }
        preferences.edit()
                .putString("storageLocation", storageLocation)
                .putString("domainIdentifier", domainIdentifier)
                .putString("languageCode", languageCode)
                .apply();
        // The callback runs before startSDK returns, on the caller's thread, whereas the OneTrust
        // SDK answers only after its network download.
        if (callback != null) callback.onSuccess(new OTResponse("OneTrust", 200, "SDK started", null));
    }
}
