/*
 * Repeats apply, letting the Combiner choose each next input or stop, and returns the last result;
 * exceptions from apply are not caught.
 */
package app.retry;

public final class Retry {
  public static <TInput, TResult, TException extends Throwable> TResult retry(
          int maxAttempts,
          TInput input,
          ThrowingFunction<TInput, TResult, TException> apply,
          Combiner<TInput, TResult> andThen) throws TException {
    if (maxAttempts < 1) return apply.apply(input);

    while (true) {
      TResult result = apply.apply(input);
      input = andThen.combine(input, result);
      // combine runs after every attempt, even the last: maxAttempts 2 gives two applies and two
      // combines and returns the second result.
      if (input == null || --maxAttempts < 1) return result;
    }
  }
}
