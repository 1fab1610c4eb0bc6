package app.di2;

import buildinfo.BuildInfo;
import dl.a_2;
import fms.client.FmsClient;
import gp.z_2;
import uj.c_2;
import uj.f_2;

/**
 * Despite the class name, this factory yields an FmsClient, built by createAdvertisingApiClient.
 */
public final class ModelRepositoryFactory implements c_2<FmsClient> {
  private final a_2<z_2> firstProvider;

  private final a_2<BuildInfo> secondProvider;

  public ModelRepositoryFactory(a_2<z_2> firstProvider, a_2<BuildInfo> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static ModelRepositoryFactory create(a_2<z_2> firstProvider,
      a_2<BuildInfo> secondProvider) {
    return new ModelRepositoryFactory(firstProvider, secondProvider);
  }

  public static FmsClient provide(z_2 okHttpClient, BuildInfo buildInfo) {
    // The HTTP client and build info are passed straight to ApplicationModule; the result goes
    // through f_2.e.
    return f_2.e(ApplicationModule.INSTANCE.createAdvertisingApiClient(okHttpClient, buildInfo));
  }

  @Override
  public FmsClient get() {
    return provide(firstProvider.get(), secondProvider.get());
  }
}
