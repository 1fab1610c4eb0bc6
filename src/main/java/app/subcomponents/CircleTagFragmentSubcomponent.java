/*
 * Both members are inherited: inject(CircleTagFragment) from AndroidInjector, and the Builder's
 * create(CircleTagFragment), returning an injector, from AndroidInjector.Factory.
 */
package app.subcomponents;

import com.renvivex.commonui.tags.circle.CircleTagFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one CircleTagFragment; a new subcomponent is created for each instance through its Builder.
 */
public interface CircleTagFragmentSubcomponent extends AndroidInjector<CircleTagFragment> {

    interface Builder extends AndroidInjector.Factory<CircleTagFragment> {
    }
}
