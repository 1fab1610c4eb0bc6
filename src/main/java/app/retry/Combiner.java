package app.retry;

public interface Combiner<TInput, TResult> {
  // Returns the input for the next attempt, or null to stop retrying
  TInput combine(TInput input, TResult result);
}
