package app.inject2;

import android.content.Context;

import com.handmark.sportcaster.CbsSportsApplication;

import dl.a_2;

import uj.c_2;
import uj.f_2;

/**
 * Fetches the application from its provider on every get() and passes it to the module. The
 * Context is not cached.
 */
public final class AppContextProvider implements c_2<Context> {
  private final AppModule module;

  private final a_2<CbsSportsApplication> applicationProvider;

  public AppContextProvider(AppModule module, a_2<CbsSportsApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return provideContext(module, applicationProvider.get());
  }

  public static Context provideContext(AppModule instance, CbsSportsApplication application) {
    // The module's result goes through f_2.e before being returned.
    return f_2.e(instance.provideContext(application));
  }

  public static AppContextProvider create(AppModule module,
      a_2<CbsSportsApplication> applicationProvider) {
    // Returns a new instance on each call.
    return new AppContextProvider(module, applicationProvider);
  }
}
