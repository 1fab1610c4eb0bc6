/*
 * Both members are inherited: inject(SimpleMessageDialogFragment) from AndroidInjector, and the
 * Builder's create(SimpleMessageDialogFragment), returning an injector, from
 * AndroidInjector.Factory.
 */
package app.subcomponents;

import com.renvivex.commonui.dialog.message.SimpleMessageDialogFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one SimpleMessageDialogFragment; a new subcomponent is created for each instance through its Builder.
 */
public interface SimpleMessageDialogFragmentSubcomponent extends AndroidInjector<SimpleMessageDialogFragment> {

    interface Builder extends AndroidInjector.Factory<SimpleMessageDialogFragment> {
    }
}
