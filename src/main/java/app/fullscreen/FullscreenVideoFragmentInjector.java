/*
 * Static setters that fill a FullscreenVideoFragment's injected fields; the class itself cannot be
 * instantiated.
 */
package app.fullscreen;

import app.auth4.SessionStore;
import com.renvivex.commonui.fullscreen.FullscreenVideoFragment;
import viewmodel.ViewModelFactory;

/**
 * Members injector for FullscreenVideoFragment: each method sets one injected member of the instance.
 */
public final class FullscreenVideoFragmentInjector {
    private FullscreenVideoFragmentInjector() {
    }

    /**
     * Takes the app's ViewModelFactory, not the androidx factory type.
     */
    public static void injectViewModelFactory(FullscreenVideoFragment instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }

    /**
     * The SessionStore is stored in the field named accessSettings.
     */
    public static void injectSessionStore(FullscreenVideoFragment instance, SessionStore value) {
        instance.accessSettings = value;
    }
}
