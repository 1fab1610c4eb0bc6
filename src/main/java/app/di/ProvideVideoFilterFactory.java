/*
 * Dagger factory for VideoFilter that combines a SessionStore and MvpdSettings through
 * DependencyFactory.INSTANCE.createPassAccessRepository.
 */
package app.di;

import app.auth4.SessionStore;
import app.di3.DependencyFactory;
import app.zenralix.MvpdSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import player.control.VideoFilter;

public final class ProvideVideoFilterFactory implements Factory<VideoFilter> {
  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<MvpdSettings> mvpdSettingsProvider;

  public ProvideVideoFilterFactory(Provider<SessionStore> sessionStoreProvider, Provider<MvpdSettings> mvpdSettingsProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.mvpdSettingsProvider = mvpdSettingsProvider;
  }

  public static ProvideVideoFilterFactory create(Provider<SessionStore> sessionStoreProvider, Provider<MvpdSettings> mvpdSettingsProvider) {
    return new ProvideVideoFilterFactory(sessionStoreProvider, mvpdSettingsProvider);
  }

  public static VideoFilter provideVideoFilter(SessionStore sessionStore, MvpdSettings mvpdSettings) {
    // The argument order is SessionStore first and MvpdSettings second, matching
    // createPassAccessRepository; a null result makes checkNotNullFromProvides throw a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(DependencyFactory.INSTANCE.createPassAccessRepository(sessionStore, mvpdSettings));
  }

  @Override
  public VideoFilter get() {
    // Each call queries both providers before building, so the two inputs are resolved ahead of
    // the VideoFilter itself.
    return provideVideoFilter(sessionStoreProvider.get(), mvpdSettingsProvider.get());
  }
}
