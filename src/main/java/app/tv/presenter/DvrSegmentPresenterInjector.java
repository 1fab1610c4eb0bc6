/*
 * Writes a DvrSegmentViewModel into the DvrViewHolder's viewModel field, which must happen before
 * the holder reads it.
 */
package app.tv.presenter;

import app.tiles.viewmodel.DvrSegmentViewModel;

/**
 * Members injector for DvrItemPresenter.DvrViewHolder: each method sets one injected member of the instance.
 */
public final class DvrSegmentPresenterInjector {
    private DvrSegmentPresenterInjector() {
    }

    public static void injectViewModel(DvrItemPresenter.DvrViewHolder instance, DvrSegmentViewModel value) {
        instance.viewModel = value;
    }
}
