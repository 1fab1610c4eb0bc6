/*
 * Both members are inherited: inject(DeeplinkDialogFragment) from AndroidInjector, and the
 * Builder's create(DeeplinkDialogFragment), returning an injector, from AndroidInjector.Factory.
 */
package app.subcomponents;

import com.renvivex.commonui.dialog.deeplink.DeeplinkDialogFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one DeeplinkDialogFragment; a new subcomponent is created for each instance through its Builder.
 */
public interface DeeplinkDialogFragmentSubcomponent extends AndroidInjector<DeeplinkDialogFragment> {

    interface Builder extends AndroidInjector.Factory<DeeplinkDialogFragment> {
    }
}
