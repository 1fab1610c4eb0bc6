/*
 * Builds TagPageViewModel instances for the league tag page. The constructor keeps providers for
 * the DefaultTagPageLoader, the DaoRegistry and the ChannelRowManager. get() resolves all three
 * and hands them to newInstance, which calls the TagPageViewModel constructor. Each get() yields a
 * new view model; whether its dependencies are shared depends on their providers.
 */
package app.leaguetag;

import app.cache.objectbox.DaoRegistry;
import app.channel.rows.ChannelRowManager;
import app.tag.loader.DefaultTagPageLoader;
import dagger.internal.Factory;
import javax.inject.Provider;
import tagpage.TagPageViewModel;

public final class LeagueTagViewModelFactory implements Factory<TagPageViewModel> {
  private final Provider<DefaultTagPageLoader> leagueTagPageLoaderProvider;

  private final Provider<DaoRegistry> daoRegistryProvider;

  private final Provider<ChannelRowManager> menuRepositoryProvider;

  public LeagueTagViewModelFactory(Provider<DefaultTagPageLoader> leagueTagPageLoaderProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<ChannelRowManager> menuRepositoryProvider) {
    this.leagueTagPageLoaderProvider = leagueTagPageLoaderProvider;
    this.daoRegistryProvider = daoRegistryProvider;
    this.menuRepositoryProvider = menuRepositoryProvider;
  }

  public static LeagueTagViewModelFactory create(Provider<DefaultTagPageLoader> leagueTagPageLoaderProvider, Provider<DaoRegistry> daoRegistryProvider, Provider<ChannelRowManager> menuRepositoryProvider) {
    return new LeagueTagViewModelFactory(leagueTagPageLoaderProvider, daoRegistryProvider, menuRepositoryProvider);
  }

  /**
   * Usable without providers when the three values are already at hand. The argument order follows
   * the TagPageViewModel constructor.
   */
  public static TagPageViewModel newInstance(DefaultTagPageLoader leagueTagPageLoader, DaoRegistry daoRegistry, ChannelRowManager menuRepository) {
    return new TagPageViewModel(leagueTagPageLoader, daoRegistry, menuRepository);
  }

  @Override
  public TagPageViewModel get() {
    // The providers are read in constructor order; if one throws, the rest are skipped and no view
    // model is created.
    return newInstance(leagueTagPageLoaderProvider.get(), daoRegistryProvider.get(), menuRepositoryProvider.get());
  }
}
