package sync;

import org.json.JSONException;
import org.json.JSONObject;

import app.player5.CustomEvent;
import app.player5.PlayerState;
import app.player5.VideoInfo;
import app.player5.VideoStatus;
import app.player5.VideoStatusDetail;

/**
 * Reads and writes the video parts of sync message bodies: "video" (the video info), "status",
 * "extras" (the video's custom metadata), "adstatus" and "event".
 */
public class ResourceConfig {

    public static VideoInfo parseVideoInfo(JSONObject message) {
        VideoInfo videoInfo = new VideoInfo();
        JSONObject video = message.optJSONObject("video");
        if (video == null) {
            return videoInfo;
        }
        videoInfo.setGuid(video.optString("guid"));
        videoInfo.setLuid(video.optString("luid"));
        videoInfo.setTitle(video.optString("title"));
        videoInfo.setDescription(video.optString("description"));
        videoInfo.setLive(video.optBoolean("live"));
        videoInfo.setImageUrl(video.optString("imageUrl"));
        videoInfo.setVideoUrl(video.optString("videoUrl"));
        JSONObject custom = video.optJSONObject("customMetadata");
        if (custom != null) {
            videoInfo.setCustomMetadata(custom);
        }
        return videoInfo;
    }

    /**
     * Null when the body has no "event" object.
     */
    public static CustomEvent parseEvent(JSONObject message) {
        JSONObject json = message.optJSONObject("event");
        if (json == null) {
            return null;
        }
        CustomEvent event = new CustomEvent();
        event.parse(json);
        return event;
    }

    public static JSONObject putVideoInfo(JSONObject message, VideoInfo videoInfo) {
        if (message == null || videoInfo == null) {
            return message;
        }
        try {
            JSONObject video = new JSONObject();
            video.put("guid", videoInfo.getGuid());
            video.put("luid", videoInfo.getLuid());
            video.put("title", videoInfo.getTitle());
            video.put("description", videoInfo.getDescription());
            video.put("live", videoInfo.isLive());
            video.put("imageUrl", videoInfo.getImageUrl());
            video.put("videoUrl", videoInfo.getVideoUrl());
            message.put("video", video);
        } catch (JSONException e) {
            return message;
        }
        return message;
    }

    public static JSONObject putVideoStatus(JSONObject message, VideoStatus status) {
        if (message == null || status == null) {
            return message;
        }
        try {
            message.put("status", statusJson(status));
        } catch (JSONException e) {
            return message;
        }
        return message;
    }

    public static JSONObject putVideoExtras(JSONObject message, VideoInfo videoInfo) {
        if (message == null || videoInfo == null) {
            return message;
        }
        try {
            message.put("extras", videoInfo.getCustomMetadata());
        } catch (JSONException e) {
            return message;
        }
        return message;
    }

    public static JSONObject putStatusDetail(JSONObject message, VideoStatusDetail statusDetail) {
        try {
            JSONObject detail = statusJson(statusDetail);
            detail.put("seekTarget", statusDetail.seekTarget);
            message.put("adstatus", detail);
        } catch (JSONException e) {
            return message;
        }
        return message;
    }

    private static JSONObject statusJson(VideoStatus status) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("state", (status.state != null ? status.state : PlayerState.UNKNOWN).name());
        json.put("duration", status.duration);
        json.put("position", status.position);
        json.put("guid", status.guid);
        json.put("luid", status.luid);
        return json;
    }
}
