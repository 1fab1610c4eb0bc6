package app.di2;

import app.access.AccessApi;
import app.access.AccessConfig;
import dl.a_2;
import gp.z_2;
import uj.c_2;
import uj.f_2;

public final class AccessApiFactory implements c_2<AccessApi> {
  private final a_2<AccessConfig> firstProvider;

  private final a_2<z_2> secondProvider;

  public AccessApiFactory(a_2<AccessConfig> firstProvider, a_2<z_2> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static AccessApiFactory create(a_2<AccessConfig> firstProvider,
      a_2<z_2> secondProvider) {
    return new AccessApiFactory(firstProvider, secondProvider);
  }

  public static AccessApi provide(AccessConfig settings, z_2 okHttpClient) {
    // Builds the client from ApiClientModule using the given settings and HTTP client; the result
    // passes through f_2.e before it is returned.
    return f_2.e(ApiClientModule.INSTANCE.createApiClient(settings, okHttpClient));
  }

  @Override
  public AccessApi get() {
    // Each call asks both providers afresh, so instances are shared only if the providers
    // themselves cache.
    return provide(firstProvider.get(), secondProvider.get());
  }
}
