/*
 * Supplies the auth ApiClientSettings: get takes AppSettings and BuildInfo from its providers, and
 * provide has PassModule derive the settings. AuthApiClientFactory consumes this same
 * ApiClientSettings type, so the two factories can be chained.
 */
package app.di2;

import api.auth.ApiClientSettings;
import app.build.BuildInfo;
import javax.inject.Provider;
import app.preferences.AppSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiClientSettingsFactory implements Factory<ApiClientSettings> {
  private final Provider<AppSettings> firstProvider;

  private final Provider<BuildInfo> secondProvider;

  public ApiClientSettingsFactory(Provider<AppSettings> firstProvider, Provider<BuildInfo> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static ApiClientSettingsFactory create(Provider<AppSettings> firstProvider,
      Provider<BuildInfo> secondProvider) {
    return new ApiClientSettingsFactory(firstProvider, secondProvider);
  }

  public static ApiClientSettings provide(AppSettings appSettings, BuildInfo buildInfo) {
    // PassModule derives the auth client settings from app settings and build info; the result
    // goes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(PassModule.INSTANCE.createPassApiClientSettings(appSettings, buildInfo));
  }

  @Override
  public ApiClientSettings get() {
    // Each get re-reads both providers in field order and calls PassModule again; no result is
    // kept in this factory.
    return provide(firstProvider.get(), secondProvider.get());
  }
}
