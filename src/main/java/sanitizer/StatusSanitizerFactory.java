package sanitizer;

import app.player5.VideoInfo;
import app.player5.VideoStatus;

/**
 * A live video has no fixed length, so only a position below -1 (the mark for a position not yet
 * known) is dropped; for other videos a position past a known duration is dropped as well.
 */
public class StatusSanitizerFactory {

    public static StatusSanitizer createSanitizer(VideoInfo videoInfo) {
        final boolean live = videoInfo != null && videoInfo.isLive();
        return new StatusSanitizer() {
            @Override
            public boolean sanitize(VideoStatus status, boolean playbackStarted, boolean adPodActive) {
                if (status.position < -1) {
                    return false;
                }
                return live || status.duration <= 0 || status.position <= status.duration;
            }
        };
    }
}
