/*
 * Adds two callbacks to AppStateListener, and an implementer must provide both.
 */
package app.lifecycle3;

/**
 * An AppStateListener that also receives the pause and resume of the visible activity.
 */
public interface PausableListener extends AppStateListener {
    void onPause();

    void onResume();
}
