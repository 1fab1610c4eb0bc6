/*
 * Turns player status snapshots into viewing metrics for one video, run periodically on a timer.
 * The caller builds it with the video, supplies the current VideoStatus through setPlaybackState,
 * and schedules run. Each run adds wall-clock time while the state is PLAYING and recomputes the
 * position. It then reports a start event once, and a duration event each time elapsed time
 * reaches a new whole minute. All events go through RemoteInfoParser with one session id.
 */
package app.metrics;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.TimerTask;

import app.player5.PlayerState;
import app.player5.VideoInfo;
import app.player5.VideoStatus;

import device.DeviceUtils;

import welvatra.Logger;

public class PlaybackMonitor extends TimerTask {

    private VideoInfo video;
    /**
     * Volatile because setPlaybackState and run may be called on different threads; run copies it
     * into a local so its null check and state read use one object.
     */
    private volatile VideoStatus playback;
    private String sessionId;

    private long elapsedMs;
    private long positionMs;
    private long startTimeMs;
    /**
     * Highest whole elapsed minute already reported; it starts at 0, so the first duration event
     * is for minute 1.
     */
    private long lastReportedMinute;
    private long lastRunTimeMs;
    private long positionMin;
    private boolean startReported;

    public PlaybackMonitor(final VideoInfo video) {
        this.video = video;
        // Session id is "<current epoch millis>:<device id>:<video guid or UNKNOWN>", passed as
        // the first argument of every RemoteInfoParser call made here.
        this.sessionId = String.format("%s:%s:%s",
                String.valueOf(Calendar.getInstance().getTimeInMillis()),
                DeviceUtils.getDeviceId(),
                getVideoId());
    }

    private void reportDurationMinute() {
        // Long division truncates, e.g. 185000 ms gives 3; if elapsed time jumps from 59000 to
        // 185000 between runs, one event for minute 3 is sent and minutes 1 and 2 are skipped.
        if (Math.floor(elapsedMs/(60 * 1000)) > lastReportedMinute) {
            lastReportedMinute = (long) Math.floor(elapsedMs/(60 * 1000));
            RemoteInfoParser.trackScreenTvViewDuration(this.sessionId,
                    getVideoId(),
                    getVideoTitle(),
                    isLive(),
                    positionMs,
                    positionMin,
                    playback.getDuration(),
                    elapsedMs,
                    lastReportedMinute);
        }
    }

    private long getDurationMs() {
        return playback != null? playback.getDuration(): 0;
    }

    /**
     * Gives "UNKNOWN" when the video, or its guid, is null or empty; the title helper below does
     * the same.
     */
    private String getVideoId() {
        final VideoInfo v = this.video;
        return v != null
                ? TextUtils.isEmpty(v.getGuid())? "UNKNOWN": v.getGuid()
                : "UNKNOWN";
    }

    private long getPositionMs() {
        return playback != null? playback.getPosition(): 0;
    }

    private String getVideoTitle() {
        final VideoInfo v = this.video;
        return v != null
                ? TextUtils.isEmpty(v.getTitle())? "UNKNOWN": v.getTitle()
                : "UNKNOWN";
    }

    private boolean isLive() {
        final VideoInfo v = this.video;
        return v != null && v.isLive();
    }

    private void reportViewStart() {
        // Makes the start event fire at most once per monitor, on the first run that sees PLAYING.
        if (startReported)
            return;
        startReported = true;
        RemoteInfoParser.trackScreenTvViewStart(this.sessionId, getVideoId(), getVideoTitle(), getDurationMs(), isLive());
    }

    /**
     * Position and duration fall back to 0 when no status has been set yet, and a null or empty ad
     * id is sent as "UNKNOWN".
     */
    public void reportAdView(final String adId, final long adDuration) {
        RemoteInfoParser.trackScreenAdView(this.sessionId,
                getVideoId(),
                getVideoTitle(),
                getPositionMs(),
                getDurationMs(),
                isLive(),
                adId == null || TextUtils.isEmpty(adId)? "UNKNOWN": adId,
                adDuration);
    }

    public void setPlaybackState(VideoStatus state) {
        this.playback = state;
    }
    @Override
    public void run() {
        Logger.verbose(PlaybackMonitor.class.getSimpleName(), "Playback monitor running");

        final VideoInfo videoData = this.video;
        final VideoStatus playbackData = this.playback;

        if (videoData == null || playbackData == null)
            return;// nothing to do


        // initialize start time
        if (startTimeMs == 0) {
            startTimeMs = Calendar.getInstance().getTimeInMillis();
        }


        // is player playing?
        if (PlayerState.PLAYING == playbackData.state) {
            // report start if not already reported
            reportViewStart();

            // update elapsed time
            elapsedMs += lastRunTimeMs > 0? Calendar.getInstance().getTimeInMillis() - lastRunTimeMs: 0;
        }

        // Set on every run whatever the state, so a PLAYING run adds only the gap since the
        // previous run; with runs at 1000 and 2000 ms, the first adds 0 and the second adds 1000.
        lastRunTimeMs = Calendar.getInstance().getTimeInMillis();

        // For live video the watched time stands in for position; positionMin truncates, e.g.
        // 125000 ms gives 2.
        positionMs = videoData.isLive()
                ? elapsedMs
                : playbackData.getPosition();
        positionMin = (long) Math.floor(positionMs/(60 * 1000));

        reportDurationMinute();

    }

}
