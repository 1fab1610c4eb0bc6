/*
 * Supplies an AccessApi by passing an AccessConfig and an OkHttpClient to the static
 * AccessApiFactory.provide. get() resolves both providers each call and delegates to the static
 * provideAccessApi, which performs the null check.
 */
package app.network;

import app.access.AccessApi;
import app.access.AccessConfig;
import app.di2.AccessApiFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class ProvideAccessApiFactory implements Factory<AccessApi> {
  private final Provider<AccessConfig> accessConfigProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public ProvideAccessApiFactory(Provider<AccessConfig> accessConfigProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.accessConfigProvider = accessConfigProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static ProvideAccessApiFactory create(Provider<AccessConfig> accessConfigProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new ProvideAccessApiFactory(accessConfigProvider, okHttpClientProvider);
  }

  public static AccessApi provideAccessApi(AccessConfig accessConfig, OkHttpClient okHttpClient) {
    // AccessApiFactory.provide is called statically, with no module instance. A null result throws
    // NullPointerException rather than reaching callers such as the VideoLoaderFactory provider.
    return Preconditions.checkNotNullFromProvides(AccessApiFactory.provide(accessConfig, okHttpClient));
  }

  @Override
  public AccessApi get() {
    // The AccessConfig is resolved before the OkHttpClient.
    return provideAccessApi(accessConfigProvider.get(), okHttpClientProvider.get());
  }
}
