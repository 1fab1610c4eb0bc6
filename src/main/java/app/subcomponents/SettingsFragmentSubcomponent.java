/*
 * Both members are inherited: inject(SettingsFragment) from AndroidInjector, and the Builder's
 * create(SettingsFragment), returning an injector, from AndroidInjector.Factory.
 */
package app.subcomponents;

import com.renvivex.commonui.settings.SettingsFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one SettingsFragment; a new subcomponent is created for each instance through its Builder.
 */
public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment> {

    interface Builder extends AndroidInjector.Factory<SettingsFragment> {
    }
}
