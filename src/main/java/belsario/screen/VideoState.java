/*
 * Tracks the selected video, its last accepted status and its playback flags, plus a video queued
 * to start next. setVideoInfo begins a blank status and a new sanitizer for each video.
 * setVideoStatus accepts an update only if its ids fit the selected video and the sanitizer passes
 * it, then stores a copy stamped with the selected guid.
 */
package belsario.screen;

import sanitizer.StatusSanitizer;
import sanitizer.StatusSanitizerFactory;
import app.player5.PlayerState;
import app.player5.VideoInfo;
import app.player5.VideoStatus;
import app.player5.VideoStatusDetail;
import welvatra.Logger;

public class VideoState {
	private static final String LOG_TAG = "d";

    private VideoInfo videoInfo;
    private VideoStatus videoStatus;

    public boolean videoLoaded;
    public boolean adPodActive;
    public boolean playbackStarted;
    public VideoStatusDetail adStatus = null;

    public VideoInfo pendingVideoInfo;
    public int pendingStartPosition;

    /**
     * Created with each video info and cleared along with it, so it is non-null whenever videoInfo
     * is; setVideoStatus relies on this.
     */
    private StatusSanitizer statusSanitizer = null;

    private boolean isNonEmpty(String s) {
        return (s != null) && !s.equalsIgnoreCase("");
    }

    /**
     * Both ids must be non-empty and equal, compared case-sensitively; for example, "abc" and
     * "ABC" do not match.
     */
    private boolean idsMatch(String id1, String id2) {
        return (id1 != null) && (id2 != null) &&
                !id1.equalsIgnoreCase("") &&
                !id2.equalsIgnoreCase("") &&
                id1.equals(id2);
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo vi) {

        if (vi == null)
            return;

        Logger.verbose(LOG_TAG, String.format("Setting video info to %s", vi.getTitle()));
        videoInfo = vi;
        // A new video starts with a blank status that carries only its guid.
        videoStatus = new VideoStatus();
        videoStatus.guid = videoInfo.getGuid();

        adStatus = new VideoStatusDetail();

        videoLoaded = true;
        adPodActive = false;
        playbackStarted = false;

        statusSanitizer = StatusSanitizerFactory.createSanitizer(vi);
    }

    public void setVideoStatus(VideoStatus status) {

        if (status == null)
            return;

        if (videoInfo == null) {
            Logger.warning(LOG_TAG, "Setting video status when video info is null!");
            return;
        }

        // An update that carries any non-empty id must match the guid or the luid of the selected
        // video, while an update with both ids empty skips this check. Example: selected guid
        // "g1", update guid "g2" and no luid is rejected.
        if ((isNonEmpty(status.guid) || isNonEmpty(status.luid)) &&
                !idsMatch(videoInfo.getGuid(), status.guid) &&
                !idsMatch(videoInfo.getLuid(), status.luid)) {
            Logger.warning(LOG_TAG, "Neither GUIDs nor LUIDs match");
            Logger.warning(LOG_TAG, "VideoInfo = " + videoInfo.toString());
            Logger.warning(LOG_TAG, "VideoStatus = " + status.toString());
            return;
        }

        // Sanitize the incoming videoStatus to confirm if we wish to process
        // the updated status, ONLY LOG IF DROPPED
        if (!statusSanitizer.sanitize(status, playbackStarted, adPodActive)) {
            Logger.warning(LOG_TAG, "Dropped per sanitizer");
            return;
        }

        // The stored copy's guid is overwritten with the selected guid, even when only the luid
        // matched.
        videoStatus = new VideoStatus(status);
        videoStatus.guid = videoInfo.getGuid();
    }

    public VideoStatus getVideoStatus() {
        if (videoInfo == null)
            return null;
        return videoStatus;
    }

    public void switchVideoInfo(VideoInfo newVideoInfo, int startPosition) {
        // newVideoInfo must be non-null, because its title is logged.
        Logger.verbose(LOG_TAG, String.format("Switching video info to %s @ %d", newVideoInfo.getTitle(), startPosition));
        pendingVideoInfo = newVideoInfo;
        pendingStartPosition = startPosition;
    }

    public boolean isVideoActive() {

        if (videoInfo == null) {
            return false;
        }

        if (videoStatus == null) {
            return false;
        }

        // Interrupted or finished counts as inactive, which lets startVideo begin a new video
        // directly.
        if (videoStatus.state == PlayerState.INTERRUPTED
                || videoStatus.state == PlayerState.FINISHED) {
            return false;
        }

        return true;
    }

    public void reset() {
        resetVideoInfo();
        resetSwitchVideoInfo();
    }

    /**
     * Keeps any pending switch, so clearSelectedVideo can still start it.
     */
    public void resetVideoInfo() {

        Logger.verbose(LOG_TAG, String.format("Resetting current video info"));
        videoInfo = null;
        videoStatus = null;
        adStatus = null;
        videoLoaded = false;
        adPodActive = false;
        playbackStarted = false;

        statusSanitizer = null;
    }

    public void resetSwitchVideoInfo() {

        Logger.verbose(LOG_TAG, String.format("Resetting switch video info"));
        pendingVideoInfo = null;
        pendingStartPosition = 0;
    }

}
