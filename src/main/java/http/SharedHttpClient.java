/*
 * Lazily creates one shared instance backed by HttpUrlConnectionClient and forwards both GET calls
 * to the wrapped client.
 */
package http;

import java.util.concurrent.Future;

/**
 * Shared instance that wraps a {@link HttpClient}.
 */
public class SharedHttpClient implements HttpClient {
    private static SharedHttpClient ourInstance;
    /**
     * Set once in the package-private constructor, so only code in this package can supply a
     * different HttpClient.
     */
    private final HttpClient client;

    /* default */ SharedHttpClient(HttpClient client) {
        this.client = client;
    }

    public static SharedHttpClient getInstance() {
        // Created on the first call; later calls return the same instance.
        if (ourInstance == null) {
            ourInstance = new SharedHttpClient(new HttpUrlConnectionClient());
        }
        return ourInstance;
    }

    @Override
    public Future<?> get(String url, ResponseHandler handlers) {
        return client.get(url, handlers);
    }

    @Override
    public Future<?> getLongTimeout(String url, ResponseHandler handlers) {
        return client.getLongTimeout(url, handlers);
    }
}
