/*
 * Both members are inherited: inject(LeagueTagFragment) from AndroidInjector, and the Builder's
 * create(LeagueTagFragment), returning an injector, from AndroidInjector.Factory.
 */
package app.subcomponents;

import com.renvivex.commonui.tags.league.LeagueTagFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one LeagueTagFragment; a new subcomponent is created for each instance through its Builder.
 */
public interface LeagueTagFragmentSubcomponent extends AndroidInjector<LeagueTagFragment> {

    interface Builder extends AndroidInjector.Factory<LeagueTagFragment> {
    }
}
