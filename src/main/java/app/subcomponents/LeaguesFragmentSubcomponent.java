/*
 * Both members are inherited: inject(LeaguesFragment) from AndroidInjector, and the Builder's
 * create(LeaguesFragment), returning an injector, from AndroidInjector.Factory.
 */
package app.subcomponents;

import com.renvivex.commonui.leagues.LeaguesFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one LeaguesFragment; a new subcomponent is created for each instance through its Builder.
 */
public interface LeaguesFragmentSubcomponent extends AndroidInjector<LeaguesFragment> {

    interface Builder extends AndroidInjector.Factory<LeaguesFragment> {
    }
}
