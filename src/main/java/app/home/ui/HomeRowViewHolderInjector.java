/*
 * Writes a VideoItemViewModel into the viewModel field of a HomeRowPresenter.HomeRowViewHolder
 * from outside the holder; the private constructor keeps the class static-only.
 */
package app.home.ui;

import app.video.VideoItemViewModel;

/**
 * Members injector for HomeRowPresenter.HomeRowViewHolder: each method sets one injected member of the instance.
 */
public final class HomeRowViewHolderInjector {
    private HomeRowViewHolderInjector() {
    }

    public static void injectViewModel(HomeRowPresenter.HomeRowViewHolder instance, VideoItemViewModel value) {
        instance.viewModel = value;
    }
}
