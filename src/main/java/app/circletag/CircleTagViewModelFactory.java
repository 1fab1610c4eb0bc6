/*
 * Dagger factory for TagPagePresenter: it keeps three providers and builds a new presenter from
 * their current values each time get is called.
 */
package app.circletag;

import app.cache.objectbox.DaoRegistry;
import app.channel.rows.ChannelRowManager;
import app.tag.loader.AlternateTagPageLoader;
import app.tag.screen.TagPagePresenter;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CircleTagViewModelFactory implements Factory<TagPagePresenter> {
  /**
   * Supplies the AlternateTagPageLoader, which is handed to the presenter first.
   */
  private final Provider<AlternateTagPageLoader> circleTagPageLoaderProvider;

  private final Provider<DaoRegistry> daoRegistryProvider;

  /**
   * Holds the ChannelRowManager, passed third.
   */
  private final Provider<ChannelRowManager> menuRepositoryProvider;

  public CircleTagViewModelFactory(Provider<AlternateTagPageLoader> circleTagPageLoaderProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<ChannelRowManager> menuRepositoryProvider) {
    this.circleTagPageLoaderProvider = circleTagPageLoaderProvider;
    this.daoRegistryProvider = daoRegistryProvider;
    this.menuRepositoryProvider = menuRepositoryProvider;
  }

  public static CircleTagViewModelFactory create(Provider<AlternateTagPageLoader> circleTagPageLoaderProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<ChannelRowManager> menuRepositoryProvider) {
    return new CircleTagViewModelFactory(circleTagPageLoaderProvider, daoRegistryProvider, menuRepositoryProvider);
  }

  /**
   * Constructor arguments go by position: loader, then DaoRegistry, then ChannelRowManager, so a
   * reordered TagPagePresenter constructor means changing this call.
   */
  public static TagPagePresenter newInstance(AlternateTagPageLoader circleTagPageLoader, DaoRegistry daoRegistry, ChannelRowManager menuRepository) {
    return new TagPagePresenter(circleTagPageLoader, daoRegistry, menuRepository);
  }

  @Override
  public TagPagePresenter get() {
    // Each call pulls all three providers, so any reuse of instances is decided by those
    // providers, not here.
    return newInstance(circleTagPageLoaderProvider.get(), daoRegistryProvider.get(), menuRepositoryProvider.get());
  }
}
