/*
 * Holds one static setter that places a ViewModelProvider.Factory into LaunchFragment's
 * viewModelFactory field; the private constructor keeps the class static-only.
 */
package app.launch;

import androidx.lifecycle.ViewModelProvider;
import com.renvivex.commonui.launch.LaunchFragment;

/**
 * Members injector for LaunchFragment: each method sets one injected member of the instance.
 */
public final class LaunchFragmentInjector {
    private LaunchFragmentInjector() {
    }

    public static void injectViewModelFactory(LaunchFragment instance, ViewModelProvider.Factory value) {
        instance.viewModelFactory = value;
    }
}
