/*
 * Supplies a MediaApi built by NetworkModule.INSTANCE.provideVideoServicesApi from the
 * OkHttpClient, the AppSettings and the BuildInfo. get() resolves the three providers and passes
 * them to the static provideContentApi, which performs the null check.
 */
package app.module;

import app.api.MediaApi;
import app.build.BuildInfo;
import app.di.NetworkModule;
import app.preferences.AppSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class ProvideContentApiFactory implements Factory<MediaApi> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<BuildInfo> buildInfoProvider;

  public ProvideContentApiFactory(Provider<OkHttpClient> okHttpClientProvider, Provider<AppSettings> appSettingsProvider, Provider<BuildInfo> buildInfoProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.buildInfoProvider = buildInfoProvider;
  }

  public static ProvideContentApiFactory create(Provider<OkHttpClient> okHttpClientProvider, Provider<AppSettings> appSettingsProvider, Provider<BuildInfo> buildInfoProvider) {
    return new ProvideContentApiFactory(okHttpClientProvider, appSettingsProvider, buildInfoProvider);
  }

  public static MediaApi provideContentApi(OkHttpClient okHttpClient, AppSettings appSettings, BuildInfo buildInfo) {
    // The MediaApi comes from provideVideoServicesApi, not from a method named after ContentApi. A
    // null result throws NullPointerException rather than being returned.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideVideoServicesApi(okHttpClient, appSettings, buildInfo));
  }

  @Override
  public MediaApi get() {
    // Providers are resolved in parameter order: client, settings, then build info. If an earlier
    // one throws, the later ones are never asked.
    return provideContentApi(okHttpClientProvider.get(), appSettingsProvider.get(), buildInfoProvider.get());
  }
}
