/*
 * Unchecked exception that carries a message and, when given, the underlying cause.
 */
package inject.runtime;

public class ProvisionException extends RuntimeException {

  public ProvisionException(String s) {
    super(s);
  }

  public ProvisionException(String message, Throwable cause) {
    super(message, cause);
  }
}
