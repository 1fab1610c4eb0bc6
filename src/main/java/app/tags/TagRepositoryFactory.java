/*
 * Dagger factory that builds a new PageCacheWriter around the DaoRegistry its provider returns,
 * each time get() is called; newInstance does the same for a registry already in hand.
 */
package app.tags;

import app.cache.objectbox.DaoRegistry;
import app.page.cache.PageCacheWriter;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TagRepositoryFactory implements Factory<PageCacheWriter> {
  private final Provider<DaoRegistry> daoRegistryProvider;

  public TagRepositoryFactory(Provider<DaoRegistry> daoRegistryProvider) {
    this.daoRegistryProvider = daoRegistryProvider;
  }

  public static TagRepositoryFactory create(Provider<DaoRegistry> daoRegistryProvider) {
    return new TagRepositoryFactory(daoRegistryProvider);
  }

  public static PageCacheWriter newInstance(DaoRegistry daoRegistry) {
    return new PageCacheWriter(daoRegistry);
  }

  @Override
  public PageCacheWriter get() {
    // No writer is kept between calls.
    return newInstance(daoRegistryProvider.get());
  }
}
