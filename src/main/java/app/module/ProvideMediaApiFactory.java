/*
 * Supplies an AnalyticsApiClient from NetworkModule.INSTANCE.provideAnalyticsApiClient, using an
 * OkHttpClient and a BuildInfo. Its output is the AnalyticsApiClient that
 * ProvideMediaRepositoryFactory consumes. get() resolves both providers and delegates to the
 * static method.
 */
package app.module;

import app.api.AnalyticsApiClient;
import app.build.BuildInfo;
import app.di.NetworkModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class ProvideMediaApiFactory implements Factory<AnalyticsApiClient> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<BuildInfo> buildInfoProvider;

  public ProvideMediaApiFactory(Provider<OkHttpClient> okHttpClientProvider, Provider<BuildInfo> buildInfoProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.buildInfoProvider = buildInfoProvider;
  }

  public static ProvideMediaApiFactory create(Provider<OkHttpClient> okHttpClientProvider, Provider<BuildInfo> buildInfoProvider) {
    return new ProvideMediaApiFactory(okHttpClientProvider, buildInfoProvider);
  }

  public static AnalyticsApiClient provideMediaApi(OkHttpClient okHttpClient, BuildInfo buildInfo) {
    // The client is built by provideAnalyticsApiClient, not by a method named after MediaApi. A
    // null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAnalyticsApiClient(okHttpClient, buildInfo));
  }

  @Override
  public AnalyticsApiClient get() {
    // The OkHttpClient is resolved before the BuildInfo.
    return provideMediaApi(okHttpClientProvider.get(), buildInfoProvider.get());
  }
}
