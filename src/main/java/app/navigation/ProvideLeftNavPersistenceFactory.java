/*
 * Supplies LeftNavPersistence by passing a Context and BuildConfigUtils to
 * ConfigFactory.INSTANCE.create. get() resolves both providers each call and delegates to the
 * static method, which performs the null check.
 */
package app.navigation;

import android.content.Context;
import app.factory.ConfigFactory;
import app.navigation2.LeftNavPersistence;
import app.support2.BuildConfigUtils;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideLeftNavPersistenceFactory implements Factory<LeftNavPersistence> {
  private final Provider<Context> contextProvider;

  private final Provider<BuildConfigUtils> buildConfigUtilsProvider;

  public ProvideLeftNavPersistenceFactory(Provider<Context> contextProvider, Provider<BuildConfigUtils> buildConfigUtilsProvider) {
    this.contextProvider = contextProvider;
    this.buildConfigUtilsProvider = buildConfigUtilsProvider;
  }

  public static ProvideLeftNavPersistenceFactory create(Provider<Context> contextProvider, Provider<BuildConfigUtils> buildConfigUtilsProvider) {
    return new ProvideLeftNavPersistenceFactory(contextProvider, buildConfigUtilsProvider);
  }

  public static LeftNavPersistence provideLeftNavPersistence(Context context, BuildConfigUtils buildConfigUtils) {
    // The persistence object comes from ConfigFactory's create. A null result throws
    // NullPointerException, so PageSyncTransaction construction never receives a null value from
    // here.
    return Preconditions.checkNotNullFromProvides(ConfigFactory.INSTANCE.create(context, buildConfigUtils));
  }

  @Override
  public LeftNavPersistence get() {
    // The Context is resolved first, then BuildConfigUtils. A throw from the first skips the
    // second.
    return provideLeftNavPersistence(contextProvider.get(), buildConfigUtilsProvider.get());
  }
}
