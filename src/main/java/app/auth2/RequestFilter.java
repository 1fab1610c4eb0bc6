/*
 * Extends OkHttp's Authenticator with process, which takes a Response, then a Request, returns a
 * Request and may throw IOException.
 */
package app.auth2;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public interface RequestFilter extends Authenticator {
    Request process(Response request, Request response) throws IOException;
}
