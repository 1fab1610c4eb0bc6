// Stand-in for the comScore SDK's streaming tag (the SDK is replaced here): each play, pause, seek start and end goes to Analytics as an event with the current asset's media type and labels.
package com.comscore.streaming;

import com.comscore.Analytics;

import java.util.HashMap;
import java.util.Map;

public class StreamingAnalytics {
    private Map<String, String> labels = new HashMap<>();

    public void setMetadata(ContentMetadata metadata) {
        labels = metadata.labels("content");
    }

    public void setMetadata(AdvertisementMetadata metadata) {
        labels = metadata.labels("advertisement");
    }

    public void notifyPlay() {
        Analytics.record("play", labels);
    }

    public void notifyPause() {
        Analytics.record("pause", labels);
    }

    public void notifySeekStart() {
        Analytics.record("seekStart", labels);
    }

    public void notifyEnd() {
        Analytics.record("end", labels);
    }
}
