/*
 * Supplies a ConfigStore from CoreModule.INSTANCE.provideUvpConfigManager, using a Context and an
 * AnalyticsApiClient. Because of that argument, building a ConfigStore first resolves the
 * analytics client, for example through ProvideMediaApiFactory.
 */
package app.module;

import android.content.Context;
import app.api.AnalyticsApiClient;
import app.di.CoreModule;
import config.ConfigStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideMediaRepositoryFactory implements Factory<ConfigStore> {
  private final Provider<Context> contextProvider;

  /**
   * Despite its name, this supplies an AnalyticsApiClient, passed as the second argument of
   * provideUvpConfigManager.
   */
  private final Provider<AnalyticsApiClient> mediaApiProvider;

  public ProvideMediaRepositoryFactory(Provider<Context> contextProvider, Provider<AnalyticsApiClient> mediaApiProvider) {
    this.contextProvider = contextProvider;
    this.mediaApiProvider = mediaApiProvider;
  }

  public static ProvideMediaRepositoryFactory create(Provider<Context> contextProvider, Provider<AnalyticsApiClient> mediaApiProvider) {
    return new ProvideMediaRepositoryFactory(contextProvider, mediaApiProvider);
  }

  public static ConfigStore provideMediaRepository(Context context, AnalyticsApiClient mediaApi) {
    // provideUvpConfigManager does the construction, and checkNotNullFromProvides rejects a null
    // result with NullPointerException.
    return Preconditions.checkNotNullFromProvides(CoreModule.INSTANCE.provideUvpConfigManager(context, mediaApi));
  }

  @Override
  public ConfigStore get() {
    return provideMediaRepository(contextProvider.get(), mediaApiProvider.get());
  }
}
