package sanitizer;

import app.player5.VideoStatus;

/**
 * Decides whether a status read from the player is sound enough to be stored and sent.
 */
public interface StatusSanitizer {
    boolean sanitize(VideoStatus status, boolean playbackStarted, boolean adPodActive);
}
