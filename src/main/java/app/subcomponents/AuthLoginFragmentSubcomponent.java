/*
 * Both members are inherited: inject(AuthLoginFragment) from AndroidInjector, and the Builder's
 * create(AuthLoginFragment), returning an injector, from AndroidInjector.Factory.
 */
package app.subcomponents;

import com.renvivex.commonui.auth.login.AuthLoginFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one AuthLoginFragment; a new subcomponent is created for each instance through its Builder.
 */
public interface AuthLoginFragmentSubcomponent extends AndroidInjector<AuthLoginFragment> {

    interface Builder extends AndroidInjector.Factory<AuthLoginFragment> {
    }
}
