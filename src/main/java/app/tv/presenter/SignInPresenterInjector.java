/*
 * Writes a SignInViewModel into the SignInActionViewHolder's viewModel field, which must be done
 * before the holder reads that field.
 */
package app.tv.presenter;

import app.viewmodel.SignInViewModel;

/**
 * Members injector for SignInActionPresenter.SignInActionViewHolder: each method sets one injected member of the instance.
 */
public final class SignInPresenterInjector {
    private SignInPresenterInjector() {
    }

    public static void injectViewModel(SignInActionPresenter.SignInActionViewHolder instance, SignInViewModel value) {
        instance.viewModel = value;
    }
}
