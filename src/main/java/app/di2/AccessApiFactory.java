/*
 * Supplies AccessApi instances: get takes an AccessConfig and an OkHttpClient from its two
 * providers and hands them to the static provide, which has ApiClientModule build the client. The
 * static provide can also be called directly with ready instances.
 */
package app.di2;

import app.access.AccessApi;
import app.access.AccessConfig;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccessApiFactory implements Factory<AccessApi> {
  private final Provider<AccessConfig> firstProvider;

  private final Provider<OkHttpClient> secondProvider;

  public AccessApiFactory(Provider<AccessConfig> firstProvider, Provider<OkHttpClient> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static AccessApiFactory create(Provider<AccessConfig> firstProvider,
      Provider<OkHttpClient> secondProvider) {
    return new AccessApiFactory(firstProvider, secondProvider);
  }

  public static AccessApi provide(AccessConfig settings, OkHttpClient okHttpClient) {
    // Builds the client from ApiClientModule using the given settings and HTTP client; the result
    // passes through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(ApiClientModule.INSTANCE.createApiClient(settings, okHttpClient));
  }

  @Override
  public AccessApi get() {
    // Both providers are asked and the module is called again on every get, config first and HTTP
    // client second, so this factory keeps no instance between calls.
    return provide(firstProvider.get(), secondProvider.get());
  }
}
