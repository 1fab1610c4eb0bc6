/*
 * Static setters write a ViewModelProvider.Factory and the AppSettings into LeaguesFragment
 * fields. They are independent and can run in any order, and the private constructor prevents
 * instances.
 */
package app.leagues;

import androidx.lifecycle.ViewModelProvider;
import app.preferences.AppSettings;
import com.renvivex.commonui.leagues.LeaguesFragment;

/**
 * Members injector for LeaguesFragment: each method sets one injected member of the instance.
 */
public final class LeaguesFragmentInjector {
    private LeaguesFragmentInjector() {
    }

    public static void injectViewModelFactory(LeaguesFragment instance, ViewModelProvider.Factory value) {
        instance.viewModelFactory = value;
    }

    public static void injectAppSettings(LeaguesFragment instance, AppSettings value) {
        instance.appSettings = value;
    }
}
