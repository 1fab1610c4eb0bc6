/*
 * Builds the all-shows screen's view model, which is a DalleMexViewModel made from a single
 * ChannelRowManager. get draws that manager from its provider on every call and returns a fresh
 * view model, and newInstance builds one from a manager already in hand.
 */
package app.shows;

import app.channel.rows.ChannelRowManager;
import dagger.internal.Factory;
import dallemex.DalleMexViewModel;
import javax.inject.Provider;

public final class AllShowsViewModelFactory implements Factory<DalleMexViewModel> {
  private final Provider<ChannelRowManager> menuRepositoryProvider;

  public AllShowsViewModelFactory(Provider<ChannelRowManager> menuRepositoryProvider) {
    this.menuRepositoryProvider = menuRepositoryProvider;
  }

  public static AllShowsViewModelFactory create(Provider<ChannelRowManager> menuRepositoryProvider) {
    return new AllShowsViewModelFactory(menuRepositoryProvider);
  }

  public static DalleMexViewModel newInstance(ChannelRowManager menuRepository) {
    return new DalleMexViewModel(menuRepository);
  }

  @Override
  public DalleMexViewModel get() {
    return newInstance(menuRepositoryProvider.get());
  }
}
