/*
 * Both members are inherited: inject(UpcomingEventDialogFragment) from AndroidInjector, and the
 * Builder's create(UpcomingEventDialogFragment), returning an injector, from
 * AndroidInjector.Factory.
 */
package app.subcomponents;

import com.renvivex.commonui.dialog.upcoming.UpcomingEventDialogFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one UpcomingEventDialogFragment; a new subcomponent is created for each instance through its Builder.
 */
public interface UpcomingEventDialogFragmentSubcomponent extends AndroidInjector<UpcomingEventDialogFragment> {

    interface Builder extends AndroidInjector.Factory<UpcomingEventDialogFragment> {
    }
}
