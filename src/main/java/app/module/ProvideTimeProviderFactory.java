/*
 * Supplies a PromptableSession from SettingsModule.INSTANCE.providePromptSettings. That method
 * takes no inputs, so the factory keeps no providers and its create takes no arguments.
 */
package app.module;

import app.di.SettingsModule;
import app.preferences.PromptableSession;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideTimeProviderFactory implements Factory<PromptableSession> {
  public ProvideTimeProviderFactory() {
  }

  public static ProvideTimeProviderFactory create() {
    return new ProvideTimeProviderFactory();
  }

  public static PromptableSession provideTimeProvider() {
    return Preconditions.checkNotNullFromProvides(SettingsModule.INSTANCE.providePromptSettings());
  }

  @Override
  public PromptableSession get() {
    // Every call reaches the module again. Only the null check lies between caller and module.
    return provideTimeProvider();
  }
}
