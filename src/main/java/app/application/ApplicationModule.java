/*
 * Returns the CbsSportsApplication it receives, so anything asking the graph for a Context gets
 * the application itself.
 */
package app.application;

import android.content.Context;
import com.handmark.sportcaster.CbsSportsApplication;

/**
 * Binds the application instance as the graph's Context.
 */
public final class ApplicationModule {
    public Context provideContext(CbsSportsApplication application) {
        return application;
    }
}
