/*
 * Builds a ChannelRowManager from a DaoRegistry and a BuildInfo, each taken from its own provider.
 * get() calls the static newInstance, which calls the constructor directly and adds no null check
 * of its own.
 */
package app.menu;

import app.build.BuildInfo;
import app.cache.objectbox.DaoRegistry;
import app.channel.rows.ChannelRowManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MenuRepositoryFactory implements Factory<ChannelRowManager> {
  private final Provider<DaoRegistry> daoRegistryProvider;

  private final Provider<BuildInfo> buildInfoProvider;

  public MenuRepositoryFactory(Provider<DaoRegistry> daoRegistryProvider, Provider<BuildInfo> buildInfoProvider) {
    this.daoRegistryProvider = daoRegistryProvider;
    this.buildInfoProvider = buildInfoProvider;
  }

  public static MenuRepositoryFactory create(Provider<DaoRegistry> daoRegistryProvider, Provider<BuildInfo> buildInfoProvider) {
    return new MenuRepositoryFactory(daoRegistryProvider, buildInfoProvider);
  }

  /**
   * Each call constructs a fresh ChannelRowManager, so any sharing of one instance must be
   * arranged by whoever holds this factory.
   */
  public static ChannelRowManager newInstance(DaoRegistry daoRegistry, BuildInfo buildInfo) {
    return new ChannelRowManager(daoRegistry, buildInfo);
  }

  @Override
  public ChannelRowManager get() {
    // Both providers are resolved on every call, left to right, before the constructor runs.
    return newInstance(daoRegistryProvider.get(), buildInfoProvider.get());
  }
}
