/*
 * Both members are inherited: inject(LaunchFragment) from AndroidInjector, and the Builder's
 * create(LaunchFragment), returning an injector, from AndroidInjector.Factory.
 */
package app.subcomponents;

import com.renvivex.commonui.launch.LaunchFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one LaunchFragment; a new subcomponent is created for each instance through its Builder.
 */
public interface LaunchFragmentSubcomponent extends AndroidInjector<LaunchFragment> {

    interface Builder extends AndroidInjector.Factory<LaunchFragment> {
    }
}
