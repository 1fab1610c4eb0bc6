/*
 * InjectionException subtype built from a message alone.
 */
package inject.runtime;

public class ProviderStateException extends InjectionException {
  public ProviderStateException(String message) {
    super(message);
  }
}
