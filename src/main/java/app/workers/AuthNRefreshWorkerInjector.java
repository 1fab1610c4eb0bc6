/*
 * Writes the worker's fields directly: injectPassAuthorizer fills refreshAdobeAuth and
 * injectMvpdSettings fills passSettings, so the setter names differ from the field names. Both
 * must run before the worker reads them.
 */
package app.workers;

import app.auth3.PassAuthorizer;
import app.zenralix.MvpdSettings;
import com.renvivex.network.worker.AuthNRefreshWorker;

/**
 * Members injector for AuthNRefreshWorker: each method sets one injected member of the instance.
 */
public final class AuthNRefreshWorkerInjector {
    private AuthNRefreshWorkerInjector() {
    }

    public static void injectPassAuthorizer(AuthNRefreshWorker instance, PassAuthorizer value) {
        instance.refreshAdobeAuth = value;
    }

    public static void injectMvpdSettings(AuthNRefreshWorker instance, MvpdSettings value) {
        instance.passSettings = value;
    }
}
