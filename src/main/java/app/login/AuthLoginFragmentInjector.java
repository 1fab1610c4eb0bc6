/*
 * Holds one static setter that writes a ViewModelProvider.Factory into AuthLoginFragment's
 * viewModelFactory field; the private constructor keeps the class static-only.
 */
package app.login;

import androidx.lifecycle.ViewModelProvider;
import com.renvivex.commonui.auth.login.AuthLoginFragment;

/**
 * Members injector for AuthLoginFragment: each method sets one injected member of the instance.
 */
public final class AuthLoginFragmentInjector {
    private AuthLoginFragmentInjector() {
    }

    public static void injectViewModelFactory(AuthLoginFragment instance, ViewModelProvider.Factory value) {
        instance.viewModelFactory = value;
    }
}
