/*
 * Dagger factory for AppSettings: get() takes a Context from the provider and constructs a new
 * SharedPreferencesSettings on every call.
 */
package app.prefs;

import android.content.Context;
import app.preferences.AppSettings;
import app.preferences.SharedPreferencesSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAppSettingsFactory implements Factory<AppSettings> {
  private final Provider<Context> contextProvider;

  public ProvideAppSettingsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ProvideAppSettingsFactory create(Provider<Context> contextProvider) {
    return new ProvideAppSettingsFactory(contextProvider);
  }

  public static AppSettings provideAppSettings(Context context) {
    // Null check from Dagger; a constructor result is never null, so it cannot fail here.
    return Preconditions.checkNotNullFromProvides(new SharedPreferencesSettings(context));
  }

  @Override
  public AppSettings get() {
    // The Context is fetched per call, not captured at construction.
    return provideAppSettings(contextProvider.get());
  }
}
