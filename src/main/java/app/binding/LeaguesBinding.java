/*
 * Feeds an observable LeaguesPresenter's rows, row click listener and loaded state into one
 * LeaguesView. setViewModel registers the presenter in listener slot 0 and marks bit 0x1; the
 * presenter's notifications set 0x2 (rows), 0x4 (click listener) or 0x8 (loaded), and
 * invalidateAll sets 0x10. executeBindings snapshots and clears the bits, reads each value whose
 * mask matches and passes it to the view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import app.leagues.LeagueTagClickListener;
import app.leagues.LeaguesPresenter;
import app.res.AttrIds;

import com.renvivex.commonui.widgets.leagues.LeaguesView;

import java.util.List;

public class LeaguesBinding extends RowsBinding  {

    private static final SparseIntArray sViewsWithIds = null;

    private final LeaguesView leaguesView;
    private long dirtyFlags = -1L;

    public LeaguesBinding(androidx.databinding.DataBindingComponent component, View view) {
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
        // Same as i == 0 && onViewModelDirty(...); notifications from other slots are ignored and
        // never reach the cast.
        return !(i != 0 || !this.onViewModelDirty((LeaguesPresenter) localObject, fieldId));
    }

    /**
     * AttrIds._all sets 0x1 like a new presenter; any other unlisted id returns false and triggers
     * no rebind.
     */
    private boolean onViewModelDirty(LeaguesPresenter viewModel, int fieldId) {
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





        return false;
    }

    @Override
    public void setViewModel(LeaguesPresenter viewModel) {
        // Moves listener slot 0 to the new presenter; null drops the registration, and the next
        // pass sends empty values.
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
            // 16 on its own matches all three masks, 19, 21 and 25.
            dirtyFlags = 16L;
        }

        requestRebind();
    }


    @Override
    protected void executeBindings() {
        boolean isLoading = false;
        LeagueTagClickListener rowItemClickListener = null;
        List rows = null;
        long localDirtyFlags;

        synchronized (this) {
            localDirtyFlags = dirtyFlags;
            dirtyFlags = 0L;
        }
        LeaguesPresenter viewModel = this.viewModel;

        // Each inner mask is 0x10 + 0x1 plus one property bit: 19 adds rows, 21 the click
        // listener, 25 loaded. Example: a loaded notification sets 8; 8 & 25 is nonzero while 8 &
        // 19 and 8 & 21 are zero, so only setLoading runs.
        if ((localDirtyFlags & 31L) != 0) {

            if ((localDirtyFlags & 19L) != 0) {
                if (viewModel != null) {
                    rows = viewModel.getRows();
                }
            }

            if ((localDirtyFlags & 25L) != 0) {
                if (viewModel != null) {
                    isLoading = viewModel.getRowsLoaded();
                }
                // The view takes a loading flag, the inverse of getRowsLoaded; with no presenter
                // the false default flips to true, so loading is shown.
                isLoading = !isLoading;
            }





            if ((localDirtyFlags & 21L) != 0) {
                if (viewModel != null) {
                    rowItemClickListener = viewModel.getRowClickListener();
                }
            }


        }

        if ((localDirtyFlags & 19L) != 0) {
            (this.leaguesView).setRowsList(rows);
        }


        if ((localDirtyFlags & 21L) != 0) {
            (this.leaguesView).setRowItemClickListener(rowItemClickListener);
        }

        if ((localDirtyFlags & 25L) != 0) {
            (this.leaguesView).setLoading(isLoading);
        }



    }
  
    private LeaguesBinding(androidx.databinding.DataBindingComponent component, View view, Object[] objects) {
        super(component, view, 1);
        // One slot was mapped, so objects[0] is the root, the LeaguesView itself.
        this.leaguesView = (LeaguesView) objects[0];
        this.leaguesView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (AttrIds.viewModel == variableId) {
            setViewModel((LeaguesPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
