/*
 * Turns an Android Context into AdvertisingSettings through ContextHelperFactory.provide. What it
 * binds is the returned type, not what the class name suggests.
 */
package app.network;

import android.content.Context;
import app.di2.ContextHelperFactory;
import app.preferences.AdvertisingSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideDeviceInfoFactory implements Factory<AdvertisingSettings> {
  private final Provider<Context> contextProvider;

  public ProvideDeviceInfoFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ProvideDeviceInfoFactory create(Provider<Context> contextProvider) {
    return new ProvideDeviceInfoFactory(contextProvider);
  }

  public static AdvertisingSettings provideDeviceInfo(Context context) {
    return Preconditions.checkNotNullFromProvides(ContextHelperFactory.provide(context));
  }

  @Override
  public AdvertisingSettings get() {
    // The Context is fetched fresh on each call, and a null result from provide throws instead of
    // being injected.
    return provideDeviceInfo(contextProvider.get());
  }
}
