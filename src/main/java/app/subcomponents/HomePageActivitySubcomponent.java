/*
 * Both members are inherited: inject(HomePageActivity) from AndroidInjector, and the Builder's
 * create(HomePageActivity), returning an injector, from AndroidInjector.Factory.
 */
package app.subcomponents;

import com.renvivex.commonui.homepage.HomePageActivity;

import dagger.android.AndroidInjector;

/**
 * Injects one HomePageActivity; a new subcomponent is created for each instance through its Builder.
 */
public interface HomePageActivitySubcomponent extends AndroidInjector<HomePageActivity> {

    interface Builder extends AndroidInjector.Factory<HomePageActivity> {
    }
}
