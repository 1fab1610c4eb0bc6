/*
 * Creates a new LeaguesPresenter on each get(), taking its single ChannelRowManager from the
 * stored provider. newInstance builds one from a ChannelRowManager the caller already holds.
 */
package app.leagues;

import app.channel.rows.ChannelRowManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LeaguesViewModelFactory implements Factory<LeaguesPresenter> {
  private final Provider<ChannelRowManager> menuRepositoryProvider;

  public LeaguesViewModelFactory(Provider<ChannelRowManager> menuRepositoryProvider) {
    this.menuRepositoryProvider = menuRepositoryProvider;
  }

  public static LeaguesViewModelFactory create(Provider<ChannelRowManager> menuRepositoryProvider) {
    return new LeaguesViewModelFactory(menuRepositoryProvider);
  }

  public static LeaguesPresenter newInstance(ChannelRowManager menuRepository) {
    return new LeaguesPresenter(menuRepository);
  }

  @Override
  public LeaguesPresenter get() {
    // The provider is read on every call and nothing is cached here, so each presenter gets
    // whatever instance the provider returns.
    return newInstance(menuRepositoryProvider.get());
  }
}
