/*
 * Base for bindings driven by a SettingsViewModel, keeping it in a protected field that
 * getViewModel returns and leaving setViewModel to a subclass.
 */
package app.binding;

import android.view.View;

import app.settings.SettingsViewModel;

public abstract class SettingsRowsBinding extends androidx.databinding.ViewDataBinding  {

    protected SettingsViewModel viewModel;

    protected SettingsRowsBinding(Object component, View root, int i) {
        super(component, root, i);
    }

    public abstract void setViewModel(SettingsViewModel viewModel);

    public SettingsViewModel getViewModel() {
        return viewModel;
    }
}
