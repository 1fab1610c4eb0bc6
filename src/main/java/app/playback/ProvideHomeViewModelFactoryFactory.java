/*
 * Supplies the home screen's ViewModelFactory to the dependency graph through Dagger's Factory
 * interface. get() asks its provider for the map from view-model class to assisted factory and
 * passes it to the static provideViewModelFactory, which calls HomeModule's createViewModelFactory
 * and rejects a null result through checkNotNullFromProvides. create() is the static way to build
 * the factory around a provider.
 */
package app.playback;

import androidx.lifecycle.ViewModel;
import app.fullscreen.HomeModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.util.Map;
import javax.inject.Provider;
import viewmodel.AssistedFactory;
import viewmodel.ViewModelFactory;

public final class ProvideHomeViewModelFactoryFactory implements Factory<ViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, AssistedFactory<? extends ViewModel>>> assistedFactoriesProvider;

  public ProvideHomeViewModelFactoryFactory(Provider<Map<Class<? extends ViewModel>, AssistedFactory<? extends ViewModel>>> assistedFactoriesProvider) {
    this.assistedFactoriesProvider = assistedFactoriesProvider;
  }

  public static ProvideHomeViewModelFactoryFactory create(Provider<Map<Class<? extends ViewModel>, AssistedFactory<? extends ViewModel>>> assistedFactoriesProvider) {
    return new ProvideHomeViewModelFactoryFactory(assistedFactoriesProvider);
  }

  public static ViewModelFactory provideViewModelFactory(Map<Class<? extends ViewModel>, AssistedFactory<? extends ViewModel>> assistedFactories) {
    return Preconditions.checkNotNullFromProvides(HomeModule.Companion.createViewModelFactory(assistedFactories));
  }

  @Override
  public ViewModelFactory get() {
    // Nothing is cached: each get() reads the map provider again and calls the module again.
    return provideViewModelFactory(assistedFactoriesProvider.get());
  }
}
