/*
 * Dagger factory for SessionStore, built from the PreferenceStore through
 * DependencyFactory.INSTANCE.createAccessSettings.
 */
package app.di;

import app.auth4.SessionStore;
import app.di3.DependencyFactory;
import app.preferences.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSessionStoreFactory implements Factory<SessionStore> {
  /**
   * Uses the same PreferenceStore provider type as the MvpdSettings factory, so both read from
   * whatever store the graph binds.
   */
  private final Provider<PreferenceStore> preferenceStoreProvider;

  public ProvideSessionStoreFactory(Provider<PreferenceStore> preferenceStoreProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  public static ProvideSessionStoreFactory create(Provider<PreferenceStore> preferenceStoreProvider) {
    return new ProvideSessionStoreFactory(preferenceStoreProvider);
  }

  public static SessionStore provideSessionStore(PreferenceStore preferenceStore) {
    // createAccessSettings is called on each get with the current PreferenceStore; a null result
    // makes checkNotNullFromProvides throw a NullPointerException.
    return Preconditions.checkNotNullFromProvides(DependencyFactory.INSTANCE.createAccessSettings(preferenceStore));
  }

  @Override
  public SessionStore get() {
    return provideSessionStore(preferenceStoreProvider.get());
  }
}
