/*
 * Supplies a Context by passing the application from its provider to AppModule.provideContext on
 * each get(), with no caching. The static provideContext and create let callers use the module
 * directly or build this factory.
 */
package app.inject2;

import android.content.Context;

import com.handmark.sportcaster.CbsSportsApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppContextProvider implements Factory<Context> {
  private final AppModule module;

  private final Provider<CbsSportsApplication> applicationProvider;

  public AppContextProvider(AppModule module, Provider<CbsSportsApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    // The application provider is queried on every call.
    return provideContext(module, applicationProvider.get());
  }

  public static Context provideContext(AppModule instance, CbsSportsApplication application) {
    // The module's result goes through Preconditions.checkNotNullFromProvides before being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideContext(application));
  }

  public static AppContextProvider create(AppModule module,
      Provider<CbsSportsApplication> applicationProvider) {
    return new AppContextProvider(module, applicationProvider);
  }
}
