/*
 * Binds FmsClient, built by ModelRepositoryFactory.provide from the OkHttpClient and BuildInfo.
 * The FmsClient it yields is the first input ProvideStreamSessionManagerFactory takes. get()
 * resolves both providers on every call and caches nothing.
 */
package app.network;

import app.build.BuildInfo;
import app.di2.ModelRepositoryFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import fms.client.FmsClient;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class ProvideStreamApiFactory implements Factory<FmsClient> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<BuildInfo> buildInfoProvider;

  public ProvideStreamApiFactory(Provider<OkHttpClient> okHttpClientProvider, Provider<BuildInfo> buildInfoProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.buildInfoProvider = buildInfoProvider;
  }

  public static ProvideStreamApiFactory create(Provider<OkHttpClient> okHttpClientProvider, Provider<BuildInfo> buildInfoProvider) {
    return new ProvideStreamApiFactory(okHttpClientProvider, buildInfoProvider);
  }

  public static FmsClient provideStreamApi(OkHttpClient okHttpClient, BuildInfo buildInfo) {
    // checkNotNullFromProvides throws NullPointerException if provide returns null, so the
    // FmsClient handed on is never null.
    return Preconditions.checkNotNullFromProvides(ModelRepositoryFactory.provide(okHttpClient, buildInfo));
  }

  @Override
  public FmsClient get() {
    return provideStreamApi(okHttpClientProvider.get(), buildInfoProvider.get());
  }
}
