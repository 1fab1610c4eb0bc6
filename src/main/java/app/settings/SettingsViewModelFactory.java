/*
 * Builds a new SettingsViewModel on each get by pulling one instance from each of four providers.
 * The menuRepository provider yields a ChannelRowManager. create wraps providers for the
 * dependency graph, and newInstance builds the view model from values already in hand.
 */
package app.settings;

import app.auth4.SessionStore;
import app.channel.rows.ChannelRowManager;
import app.preferences.AppSettings;
import app.zenralix.MvpdSettings;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingsViewModelFactory implements Factory<SettingsViewModel> {
  /**
   * Supplies the ChannelRowManager passed as the view model's first argument, under the name
   * menuRepository.
   */
  private final Provider<ChannelRowManager> menuRepositoryProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<MvpdSettings> mvpdSettingsProvider;

  private final Provider<SessionStore> sessionStoreProvider;

  public SettingsViewModelFactory(Provider<ChannelRowManager> menuRepositoryProvider, Provider<AppSettings> appSettingsProvider, Provider<MvpdSettings> mvpdSettingsProvider, Provider<SessionStore> sessionStoreProvider) {
    this.menuRepositoryProvider = menuRepositoryProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.mvpdSettingsProvider = mvpdSettingsProvider;
    this.sessionStoreProvider = sessionStoreProvider;
  }

  public static SettingsViewModelFactory create(Provider<ChannelRowManager> menuRepositoryProvider, Provider<AppSettings> appSettingsProvider, Provider<MvpdSettings> mvpdSettingsProvider, Provider<SessionStore> sessionStoreProvider) {
    return new SettingsViewModelFactory(menuRepositoryProvider, appSettingsProvider, mvpdSettingsProvider, sessionStoreProvider);
  }

  public static SettingsViewModel newInstance(ChannelRowManager menuRepository, AppSettings appSettings, MvpdSettings mvpdSettings, SessionStore sessionStore) {
    return new SettingsViewModel(menuRepository, appSettings, mvpdSettings, sessionStore);
  }

  @Override
  public SettingsViewModel get() {
    // Calls every provider again on each invocation, so whether instances are shared depends on
    // each provider's own scoping; the argument order must match the SettingsViewModel
    // constructor.
    return newInstance(menuRepositoryProvider.get(), appSettingsProvider.get(), mvpdSettingsProvider.get(), sessionStoreProvider.get());
  }
}
