/*
 * Writes dependencies straight into a BaseActivity's fields: setCallback stores the fragment
 * injector and setListener stores the analytics provider in privacy. Neither checks for null.
 */
package app.res;

import app.analytics2.AnalyticsProvider;
import dagger.android.DispatchingAndroidInjector;

public final class ListenerBinder {
    public static void setCallback(BaseActivity view, DispatchingAndroidInjector<Object> fragmentInjector) {
        view.fragmentInjector = fragmentInjector;
    }

    public static void setListener(BaseActivity view, AnalyticsProvider listener) {
        view.privacy = listener;
    }
}
