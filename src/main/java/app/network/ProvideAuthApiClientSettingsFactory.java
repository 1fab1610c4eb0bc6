/*
 * Derives ApiClientSettings from AppSettings and BuildInfo via ApiClientSettingsFactory.provide,
 * and the result is the input ProvideAuthApiClientFactory takes. get() resolves both providers on
 * every call, so nothing here is shared between calls.
 */
package app.network;

import api.auth.ApiClientSettings;
import app.build.BuildInfo;
import app.di2.ApiClientSettingsFactory;
import app.preferences.AppSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAuthApiClientSettingsFactory implements Factory<ApiClientSettings> {
  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<BuildInfo> buildInfoProvider;

  public ProvideAuthApiClientSettingsFactory(Provider<AppSettings> appSettingsProvider, Provider<BuildInfo> buildInfoProvider) {
    this.appSettingsProvider = appSettingsProvider;
    this.buildInfoProvider = buildInfoProvider;
  }

  public static ProvideAuthApiClientSettingsFactory create(Provider<AppSettings> appSettingsProvider, Provider<BuildInfo> buildInfoProvider) {
    return new ProvideAuthApiClientSettingsFactory(appSettingsProvider, buildInfoProvider);
  }

  public static ApiClientSettings provideAuthApiClientSettings(AppSettings appSettings, BuildInfo buildInfo) {
    // Any null from provide surfaces as a NullPointerException at this point, before the settings
    // can reach a client.
    return Preconditions.checkNotNullFromProvides(ApiClientSettingsFactory.provide(appSettings, buildInfo));
  }

  @Override
  public ApiClientSettings get() {
    return provideAuthApiClientSettings(appSettingsProvider.get(), buildInfoProvider.get());
  }
}
