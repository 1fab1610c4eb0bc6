package app.auth2;

import gp.b0_2;
import gp.f0_2;

import java.io.IOException;

/**
 * Each filter takes the incoming request and the current response and returns the response to use
 * next, which may be a different object.
 */
public interface RequestFilter extends gp.b_2 {
    b0_2 process(f0_2 request, b0_2 response) throws IOException;
}
