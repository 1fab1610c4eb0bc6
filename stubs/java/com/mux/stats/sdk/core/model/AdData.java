// Stand-in for the Mux Data core SDK (not served by a registry): ad details of an ad event.
package com.mux.stats.sdk.core.model;

public class AdData extends BaseQueryData {
    public String getAdAssetUrl() {
        return (String) get("adAssetUrl");
    }

    public void setAdAssetUrl(String adAssetUrl) {
        put("adAssetUrl", adAssetUrl);
    }

    public String getAdId() {
        return (String) get("adId");
    }

    public void setAdId(String adId) {
        put("adId", adId);
    }
}
