/*
 * Both members are inherited: inject(CustomerSupportFragment) from AndroidInjector, and the
 * Builder's create(CustomerSupportFragment), returning an injector, from AndroidInjector.Factory.
 */
package app.subcomponents;

import com.renvivex.commonui.dialog.support.CustomerSupportFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one CustomerSupportFragment; a new subcomponent is created for each instance through its Builder.
 */
public interface CustomerSupportFragmentSubcomponent extends AndroidInjector<CustomerSupportFragment> {

    interface Builder extends AndroidInjector.Factory<CustomerSupportFragment> {
    }
}
