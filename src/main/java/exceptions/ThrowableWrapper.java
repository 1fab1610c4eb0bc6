/*
 * Passes the throwable to Exception's cause constructor, so the message becomes the cause's
 * toString.
 */
package exceptions;

/**
 * Carries any throwable where an {@link Exception} is expected (an error report's cause).
 */
public class ThrowableWrapper extends Exception {

    public ThrowableWrapper(Throwable cause) {
        super(cause);
    }
}
