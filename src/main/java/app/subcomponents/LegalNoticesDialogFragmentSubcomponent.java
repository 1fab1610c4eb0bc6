/*
 * Both members are inherited: inject(LegalNoticesDialogFragment) from AndroidInjector, and the
 * Builder's create(LegalNoticesDialogFragment), returning an injector, from
 * AndroidInjector.Factory.
 */
package app.subcomponents;

import com.renvivex.commonui.dialog.legal.LegalNoticesDialogFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one LegalNoticesDialogFragment; a new subcomponent is created for each instance through its Builder.
 */
public interface LegalNoticesDialogFragmentSubcomponent extends AndroidInjector<LegalNoticesDialogFragment> {

    interface Builder extends AndroidInjector.Factory<LegalNoticesDialogFragment> {
    }
}
