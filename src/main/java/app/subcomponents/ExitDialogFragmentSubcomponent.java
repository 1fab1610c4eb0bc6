/*
 * Both members are inherited: inject(ExitDialogFragment) from AndroidInjector, and the Builder's
 * create(ExitDialogFragment), returning an injector, from AndroidInjector.Factory.
 */
package app.subcomponents;

import com.renvivex.commonui.dialog.exit.ExitDialogFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one ExitDialogFragment; a new subcomponent is created for each instance through its Builder.
 */
public interface ExitDialogFragmentSubcomponent extends AndroidInjector<ExitDialogFragment> {

    interface Builder extends AndroidInjector.Factory<ExitDialogFragment> {
    }
}
