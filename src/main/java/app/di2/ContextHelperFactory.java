/*
 * Produces AdvertisingSettings from an Android Context: get takes the context from its single
 * provider, and ApplicationModule builds the settings.
 */
package app.di2;

import android.content.Context;
import javax.inject.Provider;
import app.preferences.AdvertisingSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextHelperFactory implements Factory<AdvertisingSettings> {
  private final Provider<Context> contextProvider;

  public ContextHelperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextHelperFactory create(Provider<Context> contextProvider) {
    return new ContextHelperFactory(contextProvider);
  }

  public static AdvertisingSettings provide(Context context) {
    // Settings are created by ApplicationModule from the supplied context, then passed through
    // Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.createAdvertisingSettings(context));
  }

  @Override
  public AdvertisingSettings get() {
    // The context provider is asked on every call, and no settings object is kept between calls.
    return provide(contextProvider.get());
  }
}
