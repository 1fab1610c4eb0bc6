/*
 * Dagger component contract for the application graph. It extends three interfaces, so one built
 * component serves at once as the application's injector, the ViewHolderRegistry and the
 * RefreshWorkerInjector.
 */
package app.inject;

import app.modules.ViewHolderRegistry;
import com.handmark.sportcaster.CbsSportsApplication;
import dagger.android.AndroidInjector;
import refresh.RefreshWorkerInjector;

/**
 * Application graph: injects the application and, through the interfaces the application casts it
 * to, the view holders, the Glide module and the refresh workers.
 */
public interface AppComponent extends AndroidInjector<CbsSportsApplication>, ViewHolderRegistry, RefreshWorkerInjector {

    /**
     * Takes the application instance before build().
     */
    interface AppComponentBuilder {
        /**
         * Returns the builder so that application(...) and build() can be chained.
         */
        AppComponentBuilder application(CbsSportsApplication instance);

        AppComponent build();
    }
}
