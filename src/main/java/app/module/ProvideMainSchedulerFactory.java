/*
 * Supplies an ActiveVideoHolder from DefaultSettingsModule.INSTANCE.provideDefaultSettings. That
 * method takes no inputs, so this factory holds no providers and create needs no arguments.
 */
package app.module;

import app.di.DefaultSettingsModule;
import app.navigation.ActiveVideoHolder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideMainSchedulerFactory implements Factory<ActiveVideoHolder> {
  public ProvideMainSchedulerFactory() {
  }

  public static ProvideMainSchedulerFactory create() {
    return new ProvideMainSchedulerFactory();
  }

  public static ActiveVideoHolder provideMainScheduler() {
    return Preconditions.checkNotNullFromProvides(DefaultSettingsModule.INSTANCE.provideDefaultSettings());
  }

  @Override
  public ActiveVideoHolder get() {
    // Each call goes back to the module, and any caching is up to the module.
    return provideMainScheduler();
  }
}
