// Stand-in for the Mux Data core SDK (not served by a registry): view details given by the integration.
package com.mux.stats.sdk.core.model;

public class CustomerViewData extends BaseQueryData {
    public String getViewDrmType() {
        return (String) get("viewDrmType");
    }

    public void setViewDrmType(String viewDrmType) {
        put("viewDrmType", viewDrmType);
    }

    public String getViewSessionId() {
        return (String) get("viewSessionId");
    }

    public void setViewSessionId(String viewSessionId) {
        put("viewSessionId", viewSessionId);
    }
}
