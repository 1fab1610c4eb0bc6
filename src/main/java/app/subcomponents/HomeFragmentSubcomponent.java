/*
 * Both members are inherited: inject(HomeFragment) from AndroidInjector, and the Builder's
 * create(HomeFragment), returning an injector, from AndroidInjector.Factory.
 */
package app.subcomponents;

import com.renvivex.commonui.homepage.HomeFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one HomeFragment; a new subcomponent is created for each instance through its Builder.
 */
public interface HomeFragmentSubcomponent extends AndroidInjector<HomeFragment> {

    interface Builder extends AndroidInjector.Factory<HomeFragment> {
    }
}
