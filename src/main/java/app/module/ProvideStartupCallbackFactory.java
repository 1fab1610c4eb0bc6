/*
 * Supplies a StartupCallback by passing a Context to SettingsModule.INSTANCE.provideBuildInfo.
 * get() resolves the Context each call and delegates to the static method, which checks the result
 * for null.
 */
package app.module;

import android.content.Context;
import app.di.SettingsModule;
import appstart.StartupCallback;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideStartupCallbackFactory implements Factory<StartupCallback> {
  private final Provider<Context> contextProvider;

  public ProvideStartupCallbackFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ProvideStartupCallbackFactory create(Provider<Context> contextProvider) {
    return new ProvideStartupCallbackFactory(contextProvider);
  }

  public static StartupCallback provideStartupCallback(Context context) {
    // The StartupCallback is whatever provideBuildInfo returns for this Context. A null result
    // throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(SettingsModule.INSTANCE.provideBuildInfo(context));
  }

  @Override
  public StartupCallback get() {
    return provideStartupCallback(contextProvider.get());
  }
}
