package app.di2;

import android.content.Context;
import dl.a_2;
import app.preferences.AdvertisingSettings;
import uj.c_2;
import uj.f_2;

/**
 * Despite the class name, this factory yields AdvertisingSettings built from a Context.
 */
public final class ContextHelperFactory implements c_2<AdvertisingSettings> {
  private final a_2<Context> contextProvider;

  public ContextHelperFactory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextHelperFactory create(a_2<Context> contextProvider) {
    return new ContextHelperFactory(contextProvider);
  }

  public static AdvertisingSettings provide(Context context) {
    // Settings are created by ApplicationModule from the supplied context, then passed through
    // f_2.e.
    return f_2.e(ApplicationModule.INSTANCE.createAdvertisingSettings(context));
  }

  @Override
  public AdvertisingSettings get() {
    return provide(contextProvider.get());
  }
}
