/*
 * Keeps a SettingsView in step with an observable SettingsViewModel: its rows list, the click
 * listener from getPresenter, and a loading flag. setViewModel subscribes to the model through
 * listener slot 0 and sets bit 0x1, onViewModelDirty turns the model's notifications into bits
 * 0x2, 0x4 and 0x8, and invalidateAll sets 0x10. executeBindings takes the bits, fetches the
 * values they cover and applies them to the view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import app.res.AttrIds;
import app.settings.SettingsViewModel;
import app.settings.ShowActionClickListener;

import com.renvivex.commonui.widgets.settings.SettingsView;

import java.util.List;

public class SettingsBinding extends SettingsRowsBinding  {

    private static final SparseIntArray sViewsWithIds = null;

    private final SettingsView settingsView;
    private long dirtyFlags = -1L;

    public SettingsBinding(androidx.databinding.DataBindingComponent component, View view) {
        this(component, view, androidx.databinding.ViewDataBinding.mapBindings(component, view, 1, null, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if ((dirtyFlags == 0L))
                return false;
        }

        return true;
    }

    @Override
    protected boolean onFieldChange(int i, Object localObject, int fieldId) {
        // Handles slot 0 only, reading as i == 0 && onViewModelDirty(...); a true result makes the
        // library request a rebind.
        return !(i != 0 || !this.onViewModelDirty((SettingsViewModel) localObject, fieldId));
    }

    private boolean onViewModelDirty(SettingsViewModel viewModel, int fieldId) {
        // AttrIds._all shares bit 0x1 with a new view model, and every mask below contains it.
        if ((fieldId == AttrIds._all)) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }

        if (fieldId == AttrIds.rows) {
            synchronized (this) {
                dirtyFlags |= 2L;
                return true;
            }
        }

        if (fieldId == AttrIds.rowItemClickListener) {
            synchronized (this) {
                dirtyFlags |= 4L;
                return true;
            }
        }

        if (fieldId == AttrIds.loaded) {
            synchronized (this) {
                dirtyFlags |= 8L;
                return true;
            }
        }





        // Properties other than the three listed are ignored and cause no rebind.
        return false;
    }

    @Override
    public void setViewModel(SettingsViewModel viewModel) {
        // Replaces the model watched in slot 0; null unregisters it.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(AttrIds.viewModel);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 16 alone satisfies masks 19, 21 and 25, so every setter runs on the next pass.
            dirtyFlags = 16L;
        }

        requestRebind();
    }


    @Override
    protected void executeBindings() {
        boolean isLoading = false;
        ShowActionClickListener rowItemClickListener = null;
        List rows = null;
        long localDirtyFlags;

        // Taking and zeroing the bits under the lock lets changes that arrive while the view is
        // updated raise new bits for a later pass.
        synchronized (this) {
            localDirtyFlags = dirtyFlags;
            dirtyFlags = 0L;
        }
        SettingsViewModel viewModel = this.viewModel;

        // 31 covers all five bits. Example: setViewModel sets 1, and 1 & 19, 1 & 21 and 1 & 25 are
        // each nonzero, so rows, listener and loading flag are all re-sent.
        if ((localDirtyFlags & 31L) != 0) {

            if ((localDirtyFlags & 19L) != 0) {
                if (viewModel != null) {
                    rows = viewModel.getRows();
                }
            }

            if ((localDirtyFlags & 25L) != 0) {
                if (viewModel != null) {
                    isLoading = viewModel.isRowsLoaded();
                }
                // Inverts isRowsLoaded into the loading-visible flag; when viewModel is null the
                // flag ends up true.
                isLoading = !isLoading;
            }





            if ((localDirtyFlags & 21L) != 0) {
                if (viewModel != null) {
                    rowItemClickListener = viewModel.getPresenter();
                }
            }


        }

        if ((localDirtyFlags & 19L) != 0) {
            (this.settingsView).setRowsList(rows);
        }


        if ((localDirtyFlags & 21L) != 0) {
            (this.settingsView).setRowItemClickListener(rowItemClickListener);
        }

        if ((localDirtyFlags & 25L) != 0) {
            (this.settingsView).setLoadingVisible(isLoading);
        }



    }
  
    private SettingsBinding(androidx.databinding.DataBindingComponent component, View view, Object[] objects) {
        super(component, view, 1);
        // The single mapped slot is the root, the SettingsView itself.
        this.settingsView = (SettingsView) objects[0];
        this.settingsView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (AttrIds.viewModel == variableId) {
            setViewModel((SettingsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
