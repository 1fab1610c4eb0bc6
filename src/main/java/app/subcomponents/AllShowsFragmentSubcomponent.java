/*
 * Both members are inherited: inject(AllShowsFragment) from AndroidInjector, and the Builder's
 * create(AllShowsFragment), returning an injector, from AndroidInjector.Factory.
 */
package app.subcomponents;

import com.renvivex.commonui.shows.AllShowsFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one AllShowsFragment; a new subcomponent is created for each instance through its Builder.
 */
public interface AllShowsFragmentSubcomponent extends AndroidInjector<AllShowsFragment> {

    interface Builder extends AndroidInjector.Factory<AllShowsFragment> {
    }
}
