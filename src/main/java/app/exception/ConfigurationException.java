/*
 * Unchecked exception that carries only a message, for configuration errors.
 */
package app.exception;

public final class ConfigurationException extends RuntimeException {
    public ConfigurationException(String message) {
        super(message);
    }
}
