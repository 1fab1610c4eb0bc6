/*
 * Adapts HomeViewModelFactory to the AssistedFactory interface, so a DefaultHomeViewModel is built
 * from a SavedStateHandle given at creation time. createFactoryProvider wraps one adapter in a
 * Provider<Object> that returns that same adapter on every call.
 */
package app.home;

import androidx.lifecycle.SavedStateHandle;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;
import viewmodel.AssistedFactory;

public final class HomeViewModelFactoryImpl implements AssistedFactory<DefaultHomeViewModel> {
  private final HomeViewModelFactory delegateFactory;

  HomeViewModelFactoryImpl(HomeViewModelFactory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DefaultHomeViewModel create(SavedStateHandle savedStateHandle) {
    return delegateFactory.get(savedStateHandle);
  }

  public static Provider<Object> createFactoryProvider(HomeViewModelFactory delegateFactory) {
    return InstanceFactory.<Object>create(new HomeViewModelFactoryImpl(delegateFactory));
  }
}
