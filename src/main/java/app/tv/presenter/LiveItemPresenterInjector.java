/*
 * Writes a LiveVodItemViewModel into the LiveItemViewHolder's viewModel field; this must happen
 * before the holder reads it, and a repeat call replaces the value.
 */
package app.tv.presenter;

import app.tiles.viewmodel.LiveVodItemViewModel;

/**
 * Members injector for LiveItemPresenter.LiveItemViewHolder: each method sets one injected member of the instance.
 */
public final class LiveItemPresenterInjector {
    private LiveItemPresenterInjector() {
    }

    public static void injectViewModel(LiveItemPresenter.LiveItemViewHolder instance, LiveVodItemViewModel value) {
        instance.viewModel = value;
    }
}
