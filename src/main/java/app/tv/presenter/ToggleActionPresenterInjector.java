/*
 * Writes a ToggleViewModel into the ToggleActionViewHolder's viewModel field; the holder sees the
 * model only after this call has run.
 */
package app.tv.presenter;

import app.tiles.viewmodel.ToggleViewModel;

/**
 * Members injector for ToggleActionPresenter.ToggleActionViewHolder: each method sets one injected member of the instance.
 */
public final class ToggleActionPresenterInjector {
    private ToggleActionPresenterInjector() {
    }

    public static void injectViewModel(ToggleActionPresenter.ToggleActionViewHolder instance, ToggleViewModel value) {
        instance.viewModel = value;
    }
}
