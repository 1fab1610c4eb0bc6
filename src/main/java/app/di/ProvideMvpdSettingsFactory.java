/*
 * Dagger factory for MvpdSettings: it fetches the PreferenceStore and passes it to
 * DependencyFactory.INSTANCE.createPassSettings.
 */
package app.di;

import app.di3.DependencyFactory;
import app.preferences.PreferenceStore;
import app.zenralix.MvpdSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideMvpdSettingsFactory implements Factory<MvpdSettings> {
  private final Provider<PreferenceStore> preferenceStoreProvider;

  public ProvideMvpdSettingsFactory(Provider<PreferenceStore> preferenceStoreProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  public static ProvideMvpdSettingsFactory create(Provider<PreferenceStore> preferenceStoreProvider) {
    return new ProvideMvpdSettingsFactory(preferenceStoreProvider);
  }

  public static MvpdSettings provideMvpdSettings(PreferenceStore preferenceStore) {
    // DependencyFactory is reached through its INSTANCE singleton; checkNotNullFromProvides throws
    // a NullPointerException if createPassSettings returns null.
    return Preconditions.checkNotNullFromProvides(DependencyFactory.INSTANCE.createPassSettings(preferenceStore));
  }

  @Override
  public MvpdSettings get() {
    // createPassSettings is called again on every get, so any sharing of the result depends on
    // that method.
    return provideMvpdSettings(preferenceStoreProvider.get());
  }
}
