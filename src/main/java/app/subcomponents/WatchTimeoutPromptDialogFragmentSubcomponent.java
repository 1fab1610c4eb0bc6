/*
 * Both members are inherited: inject(WatchTimeoutPromptDialogFragment) from AndroidInjector, and
 * the Builder's create(WatchTimeoutPromptDialogFragment), returning an injector, from
 * AndroidInjector.Factory.
 */
package app.subcomponents;

import com.renvivex.commonui.dialog.timeout.WatchTimeoutPromptDialogFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one WatchTimeoutPromptDialogFragment; a new subcomponent is created for each instance through its Builder.
 */
public interface WatchTimeoutPromptDialogFragmentSubcomponent extends AndroidInjector<WatchTimeoutPromptDialogFragment> {

    interface Builder extends AndroidInjector.Factory<WatchTimeoutPromptDialogFragment> {
    }
}
