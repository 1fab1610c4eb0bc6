package app.di2;

import api.auth.ApiClientSettings;
import buildinfo.BuildInfo;
import dl.a_2;
import app.preferences.AppSettings;
import uj.c_2;
import uj.f_2;

public final class ApiClientSettingsFactory implements c_2<ApiClientSettings> {
  private final a_2<AppSettings> firstProvider;

  private final a_2<BuildInfo> secondProvider;

  public ApiClientSettingsFactory(a_2<AppSettings> firstProvider, a_2<BuildInfo> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static ApiClientSettingsFactory create(a_2<AppSettings> firstProvider,
      a_2<BuildInfo> secondProvider) {
    return new ApiClientSettingsFactory(firstProvider, secondProvider);
  }

  public static ApiClientSettings provide(AppSettings appSettings, BuildInfo buildInfo) {
    // PassModule derives the auth client settings from app settings and build info; the result
    // goes through f_2.e.
    return f_2.e(PassModule.INSTANCE.createPassApiClientSettings(appSettings, buildInfo));
  }

  @Override
  public ApiClientSettings get() {
    // Both providers are queried each call, so settings are rebuilt unless a provider caches them.
    return provide(firstProvider.get(), secondProvider.get());
  }
}
