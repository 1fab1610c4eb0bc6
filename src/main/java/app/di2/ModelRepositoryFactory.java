/*
 * Produces an FmsClient, which ApplicationModule's createAdvertisingApiClient builds from an
 * OkHttpClient and BuildInfo. StoreRepositoryFactory takes an FmsClient provider, so this
 * factory's output type is one of its inputs.
 */
package app.di2;

import app.build.BuildInfo;
import javax.inject.Provider;
import fms.client.FmsClient;
import okhttp3.OkHttpClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModelRepositoryFactory implements Factory<FmsClient> {
  private final Provider<OkHttpClient> firstProvider;

  private final Provider<BuildInfo> secondProvider;

  public ModelRepositoryFactory(Provider<OkHttpClient> firstProvider, Provider<BuildInfo> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static ModelRepositoryFactory create(Provider<OkHttpClient> firstProvider,
      Provider<BuildInfo> secondProvider) {
    return new ModelRepositoryFactory(firstProvider, secondProvider);
  }

  public static FmsClient provide(OkHttpClient okHttpClient, BuildInfo buildInfo) {
    // The HTTP client and build info are passed straight to ApplicationModule; the result goes
    // through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.createAdvertisingApiClient(okHttpClient, buildInfo));
  }

  @Override
  public FmsClient get() {
    // The HTTP client comes first here, unlike in AccessApiFactory and AuthApiClientFactory, where
    // it is second; each get queries both providers again.
    return provide(firstProvider.get(), secondProvider.get());
  }
}
