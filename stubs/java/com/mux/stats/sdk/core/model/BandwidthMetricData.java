// Stand-in for the Mux Data core SDK (not served by a registry): bandwidth details of an event.
package com.mux.stats.sdk.core.model;

public class BandwidthMetricData extends BaseQueryData {
    public Integer getRequestLabeledBitrate() {
        return (Integer) get("requestLabeledBitrate");
    }

    public void setRequestLabeledBitrate(Integer requestLabeledBitrate) {
        put("requestLabeledBitrate", requestLabeledBitrate);
    }
}
