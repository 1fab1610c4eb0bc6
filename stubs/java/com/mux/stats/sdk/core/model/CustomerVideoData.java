// Stand-in for the Mux Data core SDK (not served by a registry): video details given by the integration.
package com.mux.stats.sdk.core.model;

public class CustomerVideoData extends BaseQueryData {
    public String getVideoCdn() {
        return (String) get("videoCdn");
    }

    public void setVideoCdn(String videoCdn) {
        put("videoCdn", videoCdn);
    }

    public String getVideoTitle() {
        return (String) get("videoTitle");
    }

    public void setVideoTitle(String videoTitle) {
        put("videoTitle", videoTitle);
    }

    public String getVideoId() {
        return (String) get("videoId");
    }

    public void setVideoId(String videoId) {
        put("videoId", videoId);
    }

    public String getVideoLanguageCode() {
        return (String) get("videoLanguageCode");
    }

    public void setVideoLanguageCode(String videoLanguageCode) {
        put("videoLanguageCode", videoLanguageCode);
    }

    public String getVideoSourceUrl() {
        return (String) get("videoSourceUrl");
    }

    public void setVideoSourceUrl(String videoSourceUrl) {
        put("videoSourceUrl", videoSourceUrl);
    }

    public String getVideoStreamType() {
        return (String) get("videoStreamType");
    }

    public void setVideoStreamType(String videoStreamType) {
        put("videoStreamType", videoStreamType);
    }

    public Boolean getVideoIsLive() {
        return (Boolean) get("videoIsLive");
    }

    public void setVideoIsLive(Boolean videoIsLive) {
        put("videoIsLive", videoIsLive);
    }

    public Long getVideoDuration() {
        return (Long) get("videoDuration");
    }

    public void setVideoDuration(Long videoDuration) {
        put("videoDuration", videoDuration);
    }
}
