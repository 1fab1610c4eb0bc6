/*
 * Holds one static setter that writes a ViewModelProvider.Factory into AuthLogoutFragment's
 * viewModelFactory field; the private constructor keeps the class static-only.
 */
package app.logout;

import androidx.lifecycle.ViewModelProvider;
import com.renvivex.commonui.auth.logout.AuthLogoutFragment;

/**
 * Members injector for AuthLogoutFragment: each method sets one injected member of the instance.
 */
public final class AuthLogoutFragmentInjector {
    private AuthLogoutFragmentInjector() {
    }

    public static void injectViewModelFactory(AuthLogoutFragment instance, ViewModelProvider.Factory value) {
        instance.viewModelFactory = value;
    }
}
