/*
 * A function whose apply may throw a checked exception of type TException, which Retry lets
 * propagate to its caller.
 */
package app.retry;

public interface ThrowingFunction<TInput, TResult, TException extends Throwable> {
  TResult apply(TInput input) throws TException;
}
