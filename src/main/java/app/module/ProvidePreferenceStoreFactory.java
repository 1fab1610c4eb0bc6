/*
 * Supplies a PreferenceStore by passing a Context to SettingsModule.INSTANCE.provideAppSettings.
 * get() resolves the Context on each call and delegates to the static method, which rejects a null
 * result.
 */
package app.module;

import android.content.Context;
import app.di.SettingsModule;
import app.preferences.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvidePreferenceStoreFactory implements Factory<PreferenceStore> {
  private final Provider<Context> contextProvider;

  public ProvidePreferenceStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ProvidePreferenceStoreFactory create(Provider<Context> contextProvider) {
    return new ProvidePreferenceStoreFactory(contextProvider);
  }

  public static PreferenceStore providePreferenceStore(Context context) {
    // The store comes from provideAppSettings, and a null result throws NullPointerException
    // instead of being returned.
    return Preconditions.checkNotNullFromProvides(SettingsModule.INSTANCE.provideAppSettings(context));
  }

  @Override
  public PreferenceStore get() {
    return providePreferenceStore(contextProvider.get());
  }
}
