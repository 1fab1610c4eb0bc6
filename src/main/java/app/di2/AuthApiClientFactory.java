/*
 * Supplies AuthApiClient instances from PassModule by combining ApiClientSettings with an
 * OkHttpClient. Its output is the AuthApiClient type that PassAuthorizerFactory and
 * ShortCodeLookupFactory take as an input.
 */
package app.di2;

import api.auth.ApiClientSettings;
import api.auth.AuthApiClient;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthApiClientFactory implements Factory<AuthApiClient> {
  private final Provider<ApiClientSettings> firstProvider;

  private final Provider<OkHttpClient> secondProvider;

  public AuthApiClientFactory(Provider<ApiClientSettings> firstProvider,
      Provider<OkHttpClient> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static AuthApiClientFactory create(Provider<ApiClientSettings> firstProvider,
      Provider<OkHttpClient> secondProvider) {
    return new AuthApiClientFactory(firstProvider, secondProvider);
  }

  public static AuthApiClient provide(ApiClientSettings settings, OkHttpClient okHttpClient) {
    // Builds the auth client through PassModule from its settings and the shared HTTP client type
    // OkHttpClient.
    return Preconditions.checkNotNullFromProvides(PassModule.INSTANCE.createPassApiClient(settings, okHttpClient));
  }

  @Override
  public AuthApiClient get() {
    // Settings are fetched before the HTTP client on every call, and an exception from either
    // provider or from the module propagates out of get.
    return provide(firstProvider.get(), secondProvider.get());
  }
}
