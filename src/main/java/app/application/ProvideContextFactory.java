/*
 * Dagger factory that supplies a Context by passing the application from its provider to
 * ApplicationModule.provideContext.
 */
package app.application;

import android.content.Context;
import com.handmark.sportcaster.CbsSportsApplication;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  private final Provider<CbsSportsApplication> applicationProvider;

  public ProvideContextFactory(ApplicationModule module, Provider<CbsSportsApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static ProvideContextFactory create(ApplicationModule module, Provider<CbsSportsApplication> applicationProvider) {
    return new ProvideContextFactory(module, applicationProvider);
  }

  /**
   * Callable without a factory instance; checkNotNullFromProvides throws a NullPointerException if
   * the module returns null.
   */
  public static Context provideContext(ApplicationModule module, CbsSportsApplication application) {
    return Preconditions.checkNotNullFromProvides(module.provideContext(application));
  }

  @Override
  public Context get() {
    // Asks the provider for the application on every call, so the result is whatever instance that
    // provider hands out.
    return provideContext(module, applicationProvider.get());
  }
}
