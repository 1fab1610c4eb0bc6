/*
 * Writes the worker's two fields directly: injectSessionStore fills the field named settings and
 * injectAccessRepository fills the field named refreshAllAccess. Both must be done before the
 * worker reads them.
 */
package app.workers;

import app.auth3.AccessRepository;
import app.auth4.SessionStore;
import com.renvivex.network.worker.AccessRefreshWorker;

/**
 * Members injector for AccessRefreshWorker: each method sets one injected member of the instance.
 */
public final class AccessRefreshWorkerInjector {
    private AccessRefreshWorkerInjector() {
    }

    public static void injectSessionStore(AccessRefreshWorker instance, SessionStore value) {
        instance.settings = value;
    }

    public static void injectAccessRepository(AccessRefreshWorker instance, AccessRepository value) {
        instance.refreshAllAccess = value;
    }
}
