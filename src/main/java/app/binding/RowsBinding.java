/*
 * Base for bindings whose variable is a LeaguesPresenter: the field holds it, getViewModel returns
 * it, and a subclass must supply setViewModel.
 */
package app.binding;

import android.view.View;

import app.leagues.LeaguesPresenter;

public abstract class RowsBinding extends androidx.databinding.ViewDataBinding  {

    protected LeaguesPresenter viewModel;

    protected RowsBinding(Object component, View root, int i) {
        super(component, root, i);
    }

    public abstract void setViewModel(LeaguesPresenter viewModel);

    public LeaguesPresenter getViewModel() {
        return viewModel;
    }
}
