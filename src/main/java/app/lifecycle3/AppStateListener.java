/*
 * Callbacks for an app moving into the foreground or the background.
 */
package app.lifecycle3;

public interface AppStateListener {
    void onForeground();

    void onBackground();
}
