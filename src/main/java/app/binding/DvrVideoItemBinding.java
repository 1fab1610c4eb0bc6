/*
 * Binds a DvrSegmentViewModel to one DvrVideoItemCell that is the layout root. setItem and
 * property-change callbacks only set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits, reads only the view-model values whose bits are set, and
 * pushes them into the cell. Bit 1 marks a new item and bit 256 a full invalidation; every mask in
 * executeBindings contains both, so either one refreshes every setter.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.AttrIds;
import app.tiles.viewmodel.DvrSegmentViewModel;

import com.renvivex.commonui.widgets.cell.DvrVideoItemCell;

public class DvrVideoItemBinding extends DvrVideoItemDataBinding {

    /**
     * Null because the only bound view is the root itself, so mapBindings needs no table of ids to
     * indices.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * The root cell taken from bindings[0]; every setter in executeBindings targets it.
     */
    private final DvrVideoItemCell mDvrItemCell;

    // bit mask of the properties whose bindings must be re-run
    private long mDirtyFlags;

    public DvrVideoItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root and returns an array of one slot, which holds the root view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private DvrVideoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        // Overwritten by invalidateAll at the end of this constructor, so the first pass sees only
        // bit 256.
        this.mDirtyFlags = -1L;
        this.mDvrItemCell = (DvrVideoItemCell) bindings[0];
        // Clears the cell's tag once mapBindings has located the cell.
        this.mDvrItemCell.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Turns a changed property id of the bound item into dirty bits. Bit 2 reaches setAge, 4
     * setHeadline, 8 setPlaying, 16 setRowLayoutType and 32 setChecked. segmentLabel and age both
     * set 2, and state sets 6, so it refreshes both the age and the headline. Ids this layout does
     * not use return false, and all writes lock on this as executeBindings does.
     */
    private boolean handleItemField(DvrSegmentViewModel dvrSegmentViewModel, int i) {
        if (i == AttrIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (i == AttrIds.state) {
            synchronized (this) {
                this.mDirtyFlags |= 6;
            }
            return true;
        } else if (i == AttrIds.segmentLabel) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (i == AttrIds.age) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (i == AttrIds.headline) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (i == AttrIds.playing) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (i == AttrIds.rowLayoutType) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (i != AttrIds.checked) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is pending, including from construction until the first
            // executeBindings.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        // Local field 0 is the only observed slot, registered by setItem, so any other id is
        // ignored.
        if (i != 0) {
            return false;
        }
        return handleItemField((DvrSegmentViewModel) obj, i2);
    }

    @Override
    public void setItem(DvrSegmentViewModel dvrSegmentViewModel) {
        // Points the slot-0 observer at the new item, so its later property changes reach
        // onFieldChange with id 0.
        updateRegistration(0, dvrSegmentViewModel);
        this.mItem = dvrSegmentViewModel;
        synchronized (this) {
            // Bit 1 is in every mask of executeBindings, so a new item refreshes all five cell
            // setters.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(AttrIds.viewModel);
        super.requestRebind();
    }

    /**
     * Assigns bit 256 rather than ORing it in; nothing is lost because every mask in
     * executeBindings contains 256.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 256;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long j;
        boolean z;
        String str;
        boolean z2;
        String str2;
        boolean z3;
        synchronized (this) {
            // Reading and clearing under the lock means a change that arrives during this pass
            // sets fresh bits and is bound on the next pass.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        DvrSegmentViewModel dvrSegmentViewModel = this.mItem;
        boolean z4 = false;
        String str3 = null;
        // 511 covers bits 0 to 8; when none is set, the values stay null or false and no setter
        // below runs.
        if ((j & 511) != 0) {
            // 265 is 256 + 8 + 1: full invalidation, the playing bit or a new item. With a null
            // item the cell receives false.
            if ((j & 265) == 0 || dvrSegmentViewModel == null) {
                z = false;
            } else {
                z = dvrSegmentViewModel.isSelected();
            }
            if ((j & 321) != 0 && dvrSegmentViewModel != null) {
                dvrSegmentViewModel.isFocused();
            }
            // 261 is 256 + 4 + 1, so a headline or state change reads the title here.
            if ((j & 261) == 0 || dvrSegmentViewModel == null) {
                str = null;
            } else {
                str = dvrSegmentViewModel.getItemTitle();
            }
            if ((j & 385) != 0 && dvrSegmentViewModel != null) {
                dvrSegmentViewModel.getItem();
            }
            if ((j & 289) == 0 || dvrSegmentViewModel == null) {
                z2 = false;
            } else {
                z2 = dvrSegmentViewModel.isVisible();
            }
            if ((j & 259) == 0 || dvrSegmentViewModel == null) {
                str2 = null;
            } else {
                str2 = dvrSegmentViewModel.getSegmentLabel();
            }
            if ((j & 273) != 0 && dvrSegmentViewModel != null) {
                str3 = dvrSegmentViewModel.getLayoutType();
            }
            // Swaps the two strings so that str carries the segment label for setAge and str2 the
            // title for setHeadline. For example, label "A" and title "B" end as str "A" and str2
            // "B".
            String str4 = str;
            z3 = z2;
            z4 = z;
            str = str2;
            str2 = str4;
        } else {
            str2 = null;
            z3 = false;
            str = null;
        }
        // A setter runs whenever its mask matches, even with a null item, in which case the cell
        // receives null or false.
        if ((j & 259) != 0) {
            this.mDvrItemCell.setAge(str);
        }
        if ((j & 261) != 0) {
            this.mDvrItemCell.setHeadline(str2);
        }
        if ((j & 265) != 0) {
            this.mDvrItemCell.setPlaying(z4);
        }
        if ((j & 273) != 0) {
            this.mDvrItemCell.setRowLayoutType(str3);
        }
        if ((j & 289) != 0) {
            this.mDvrItemCell.setChecked(z3);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only AttrIds.item is accepted; a non-null value of another type fails the cast with
        // ClassCastException.
        if (AttrIds.item == variableId) {
            setItem((DvrSegmentViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
