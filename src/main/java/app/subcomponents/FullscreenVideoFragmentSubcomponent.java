/*
 * Both members are inherited: inject(FullscreenVideoFragment) from AndroidInjector, and the
 * Builder's create(FullscreenVideoFragment), returning an injector, from AndroidInjector.Factory.
 */
package app.subcomponents;

import com.renvivex.commonui.fullscreen.FullscreenVideoFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one FullscreenVideoFragment; a new subcomponent is created for each instance through its Builder.
 */
public interface FullscreenVideoFragmentSubcomponent extends AndroidInjector<FullscreenVideoFragment> {

    interface Builder extends AndroidInjector.Factory<FullscreenVideoFragment> {
    }
}
