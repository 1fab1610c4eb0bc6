/*
 * Dagger factory for the app's ViewModelFactory, built from a map that ties each ViewModel class
 * to the provider that makes it.
 */
package app.di;

import androidx.lifecycle.ViewModel;
import app.di3.ViewModelFactoryProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.util.Map;
import javax.inject.Provider;
import viewmodel.ViewModelFactory;

public final class ProvideViewModelFactoryFactory implements Factory<ViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProvidersProvider;

  public ProvideViewModelFactoryFactory(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProvidersProvider) {
    this.viewModelProvidersProvider = viewModelProvidersProvider;
  }

  public static ProvideViewModelFactoryFactory create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProvidersProvider) {
    return new ProvideViewModelFactoryFactory(viewModelProvidersProvider);
  }

  public static ViewModelFactory provideViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviders) {
    // The whole map is handed to ViewModelFactoryProvider.Companion.createViewModelFactory; a null
    // result makes checkNotNullFromProvides throw a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ViewModelFactoryProvider.Companion.createViewModelFactory(viewModelProviders));
  }

  @Override
  public ViewModelFactory get() {
    // The map comes from its provider on every get, and a new factory is requested each time.
    return provideViewModelFactory(viewModelProvidersProvider.get());
  }
}
