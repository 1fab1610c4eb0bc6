package app.di2;

import api.auth.ApiClientSettings;
import api.auth.AuthApiClient;
import dl.a_2;
import gp.z_2;
import uj.c_2;
import uj.f_2;

public final class AuthApiClientFactory implements c_2<AuthApiClient> {
  private final a_2<ApiClientSettings> firstProvider;

  private final a_2<z_2> secondProvider;

  public AuthApiClientFactory(a_2<ApiClientSettings> firstProvider,
      a_2<z_2> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static AuthApiClientFactory create(a_2<ApiClientSettings> firstProvider,
      a_2<z_2> secondProvider) {
    return new AuthApiClientFactory(firstProvider, secondProvider);
  }

  public static AuthApiClient provide(ApiClientSettings settings, z_2 okHttpClient) {
    // Builds the auth client through PassModule from its settings and the shared HTTP client type
    // z_2.
    return f_2.e(PassModule.INSTANCE.createPassApiClient(settings, okHttpClient));
  }

  @Override
  public AuthApiClient get() {
    // Settings are resolved before the HTTP client, matching the argument order of provide.
    return provide(firstProvider.get(), secondProvider.get());
  }
}
