/*
 * Dagger factory for CountdownPrompt, which needs no dependencies: get() and newInstance() both
 * build a new prompt on every call, so callers never share one.
 */
package app.timeout;

import app.game.CountdownPrompt;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class WatchTimeoutViewModelFactory implements Factory<CountdownPrompt> {
  public WatchTimeoutViewModelFactory() {
  }

  public static WatchTimeoutViewModelFactory create() {
    return new WatchTimeoutViewModelFactory();
  }

  public static CountdownPrompt newInstance() {
    return new CountdownPrompt();
  }

  @Override
  public CountdownPrompt get() {
    return newInstance();
  }
}
