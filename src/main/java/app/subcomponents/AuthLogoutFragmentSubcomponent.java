/*
 * Both members are inherited: inject(AuthLogoutFragment) from AndroidInjector, and the Builder's
 * create(AuthLogoutFragment), returning an injector, from AndroidInjector.Factory.
 */
package app.subcomponents;

import com.renvivex.commonui.auth.logout.AuthLogoutFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one AuthLogoutFragment; a new subcomponent is created for each instance through its Builder.
 */
public interface AuthLogoutFragmentSubcomponent extends AndroidInjector<AuthLogoutFragment> {

    interface Builder extends AndroidInjector.Factory<AuthLogoutFragment> {
    }
}
