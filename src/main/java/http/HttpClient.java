/*
 * Contract for asynchronous GET requests whose results reach a ResponseHandler.
 */
package http;

import java.util.concurrent.Future;

public interface HttpClient {

    Future<?> get(String url, ResponseHandler handlers);

    Future<?> getLongTimeout(String url, ResponseHandler handlers);

}
