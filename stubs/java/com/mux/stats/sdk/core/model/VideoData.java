// Stand-in for the Mux Data core SDK (not served by a registry): video details of an event.
package com.mux.stats.sdk.core.model;

public class VideoData extends BaseQueryData {
    public String getVideoSourceUrl() {
        return (String) get("videoSourceUrl");
    }

    public void setVideoSourceUrl(String videoSourceUrl) {
        put("videoSourceUrl", videoSourceUrl);
    }
}
