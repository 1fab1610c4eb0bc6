/*
 * Only onStart carries data, the started ad's id; every other callback is a bare signal.
 */
package adplayer;

/**
 * Ad playback events an adapter reports to the SDK: pod start and end, each ad's start (with its
 * id) and completion, readiness, stop and errors.
 */
public interface PlayerListener {
    void onReady();
    void onStart(String adId);
    void onStop();
    void onComplete();
    void onAdPodStart();
    void onAdPodEnd();
    void onError();
}
