/*
 * Provides the DaoRegistry: get takes a BoxStore from its provider and passes it to
 * ObjectBoxRepositoryProvider.INSTANCE.createRepository. checkNotNullFromProvides throws if that
 * returns null, so callers never receive a null registry. The static provideDaoRegistry builds one
 * without a provider.
 */
package app.storage;

import app.cache.objectbox.DaoRegistry;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.objectbox.BoxStore;
import javax.inject.Provider;

public final class ProvideDaoRegistryFactory implements Factory<DaoRegistry> {
  private final Provider<BoxStore> boxStoreProvider;

  public ProvideDaoRegistryFactory(Provider<BoxStore> boxStoreProvider) {
    this.boxStoreProvider = boxStoreProvider;
  }

  public static ProvideDaoRegistryFactory create(Provider<BoxStore> boxStoreProvider) {
    return new ProvideDaoRegistryFactory(boxStoreProvider);
  }

  public static DaoRegistry provideDaoRegistry(BoxStore boxStore) {
    return Preconditions.checkNotNullFromProvides(ObjectBoxRepositoryProvider.INSTANCE.createRepository(boxStore));
  }

  @Override
  public DaoRegistry get() {
    return provideDaoRegistry(boxStoreProvider.get());
  }
}
