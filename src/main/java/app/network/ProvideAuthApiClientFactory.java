/*
 * Builds an AuthApiClient from ApiClientSettings and an OkHttpClient through
 * AuthApiClientFactory.provide. The settings are of the type ProvideAuthApiClientSettingsFactory
 * yields, so that factory's output can feed this one.
 */
package app.network;

import api.auth.ApiClientSettings;
import api.auth.AuthApiClient;
import app.di2.AuthApiClientFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class ProvideAuthApiClientFactory implements Factory<AuthApiClient> {
  private final Provider<ApiClientSettings> settingsProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public ProvideAuthApiClientFactory(Provider<ApiClientSettings> settingsProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.settingsProvider = settingsProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static ProvideAuthApiClientFactory create(Provider<ApiClientSettings> settingsProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new ProvideAuthApiClientFactory(settingsProvider, okHttpClientProvider);
  }

  public static AuthApiClient provideAuthApiClient(ApiClientSettings settings, OkHttpClient okHttpClient) {
    // Rejects a null client with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AuthApiClientFactory.provide(settings, okHttpClient));
  }

  @Override
  public AuthApiClient get() {
    // Settings are resolved before the OkHttpClient because Java evaluates arguments left to
    // right, and neither is cached between calls.
    return provideAuthApiClient(settingsProvider.get(), okHttpClientProvider.get());
  }
}
