/*
 * IllegalStateException subtype that carries only a message, with no cause.
 */
package app.exception;

public final class InvalidStateException extends IllegalStateException {
    public InvalidStateException(String message) {
        super(message);
    }
}
