/*
 * Static setter writing a ViewModelProvider.Factory into AllShowsFragment's viewModelFactory
 * field; the private constructor keeps the class from being instantiated.
 */
package app.shows;

import androidx.lifecycle.ViewModelProvider;
import com.renvivex.commonui.shows.AllShowsFragment;

/**
 * Members injector for AllShowsFragment: each method sets one injected member of the instance.
 */
public final class AllShowsFragmentInjector {
    private AllShowsFragmentInjector() {
    }

    public static void injectViewModelFactory(AllShowsFragment instance, ViewModelProvider.Factory value) {
        instance.viewModelFactory = value;
    }
}
