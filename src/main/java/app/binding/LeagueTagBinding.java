/*
 * Binds a LeagueTagViewModel to a single LeagueTagItemCell at the layout root, setting its logo
 * image URL and league abbreviation. Property changes mark dirty bits. executeBindings takes and
 * clears them, then calls only the setters whose masks match. Bit 1 (new item) and bit 16 (full
 * invalidation) are in every mask.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.AttrIds;
import app.tiles.viewmodel.LeagueTagViewModel;

import com.renvivex.commonui.widgets.cell.LeagueTagItemCell;

public class LeagueTagBinding extends LeagueTagDataBinding {

    private static final SparseIntArray sViewsWithIds = null;

    /**
     * The root cell from bindings[0], the only view this binding updates.
     */
    private final LeagueTagItemCell mLeagueTagCell;

    // bit mask of the properties whose bindings must be re-run
    private long mDirtyFlags;

    public LeagueTagBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private LeagueTagBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        this.mLeagueTagCell = (LeagueTagItemCell) bindings[0];
        this.mLeagueTagCell.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Turns changed property ids into bits: tagDetail sets 2 (logo URL), leagueTagLabel sets 4
     * (abbreviation), and league sets 6, so both setters run. Other ids return false.
     */
    private boolean handleItemField(LeagueTagViewModel leagueTagViewModel, int i) {
        if (i == AttrIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (i == AttrIds.tagDetail) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (i == AttrIds.league) {
            synchronized (this) {
                this.mDirtyFlags |= 6;
            }
            return true;
        } else if (i != AttrIds.leagueTagLabel) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        if (i != 0) {
            return false;
        }
        return handleItemField((LeagueTagViewModel) obj, i2);
    }

    @Override
    public void setItem(LeagueTagViewModel leagueTagViewModel) {
        // Points the slot-0 observer at the new item so its property changes reach onFieldChange.
        updateRegistration(0, leagueTagViewModel);
        this.mItem = leagueTagViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(AttrIds.viewModel);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 16 is in both setter masks, so one full pass refreshes both the logo and the
            // abbreviation.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long j;
        String str;
        String str2;
        String str3;
        synchronized (this) {
            // Taking and clearing the bits under the lock lets changes arriving during the pass
            // set new bits for a later pass.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        LeagueTagViewModel leagueTagViewModel = this.mItem;
        // 31 covers bits 0 to 4. A null item leaves both strings null, and the setters still
        // receive null when their bits are set.
        if ((31 & j) != 0) {
            if ((j & 21) == 0 || leagueTagViewModel == null) {
                str3 = null;
            } else {
                str3 = leagueTagViewModel.getLeagueTagLabel();
            }
            if ((j & 25) != 0 && leagueTagViewModel != null) {
                leagueTagViewModel.getTag();
            }
            // Example: a league change sets 6, so j & 19 and j & 21 are both non-zero and both the
            // tag detail and the label are read.
            if ((j & 19) == 0 || leagueTagViewModel == null) {
                str = str3;
                str2 = null;
            } else {
                str2 = leagueTagViewModel.getTagDetail();
                str = str3;
            }
        } else {
            str2 = null;
            str = null;
        }
        if ((19 & j) != 0) {
            this.mLeagueTagCell.setLogoImageUrl(str2);
        }
        if ((21 & j) != 0) {
            this.mLeagueTagCell.setLeagueAbbreviation(str);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only AttrIds.item is handled; a value of another type fails the cast.
        if (AttrIds.item == variableId) {
            setItem((LeagueTagViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
