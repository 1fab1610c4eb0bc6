/*
 * Binds a PromoLinkViewModel to a NonPlayableItemCell that is itself the root view. Property
 * changes set bits in mDirtyFlags, and executeBindings pushes only the affected values into the
 * cell's setters. The bits are 0x1 for the item or enabled, 0x2 promoTitle, 0x4 rowLayoutType, 0x8
 * thumbnail and 0x10 full invalidation.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.BR;
import com.renvivex.commonui.widgets.cell.NonPlayableItemCell;
import app.tiles.viewmodel.PromoLinkViewModel;

public class NonPlayableItemBindingImpl extends ItemDetailBinding {

    private static final SparseIntArray sViewsWithIds;

    /**
     * Slot 0 of the mapped bindings, which is the root view itself.
     */
    private final NonPlayableItemCell cell;

    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = null;
    }

    public NonPlayableItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // A single slot, with no tagged children and no ID map.
        this(bindingComponent, root,
            mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private NonPlayableItemBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.cell = (NonPlayableItemCell) bindings[0];
        this.cell.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings contains 0x10, so this refreshes all three cell
            // properties.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean acceptedChange;
        switch (localFieldId) {
            case 0:
                acceptedChange = onChangeItem((PromoLinkViewModel) object, fieldId);
                break;
            default:
                acceptedChange = false;
                break;
        }
        return acceptedChange;
    }

    /**
     * Example: a rowLayoutType change sets 0x4. Only mask 0x15 contains that bit, so
     * executeBindings re-reads getLayoutType and calls setRowLayoutType, leaving the headline and
     * thumbnail untouched.
     */
    private boolean onChangeItem(PromoLinkViewModel Item, int fieldId) {
        boolean recycle;
        if (fieldId == BR.enabled) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            recycle = true;
        } else if (fieldId == BR.promoTitle) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            recycle = true;
        } else if (fieldId == BR.thumbnail) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            recycle = true;
        } else if (fieldId == BR.rowLayoutType) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            recycle = true;
        } else {
            recycle = false;
        }
        return recycle;
    }

    @Override
    public void setItem(PromoLinkViewModel Item) {
        // Observes the item as field 0, so its property changes reach onChangeItem.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String rowLayoutType = null;
        String promoTitle = null;
        String thumbnail = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PromoLinkViewModel Item = mItem;
        // With a null item, all three values stay null and are passed to the cell as null.
        if ((0x1fL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x13L) != 0L) {
                if (Item != null) {
                    promoTitle = Item.getPromoTitle();
                }
            }
            // A thumbnail change (0x8) re-reads getPromoSubtitle, and that value is what
            // setThumbnail receives below.
            if ((dirtyFlags & 0x19L) != 0L) {
                if (Item != null) {
                    thumbnail = Item.getPromoSubtitle();
                }
            }
            if ((dirtyFlags & 0x15L) != 0L) {
                if (Item != null) {
                    rowLayoutType = Item.getLayoutType();
                }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {
            this.cell.setHeadline(promoTitle);
        }
        if ((0x15L & dirtyFlags) != 0) {
            this.cell.setRowLayoutType(rowLayoutType);
        }
        if ((0x19L & dirtyFlags) != 0) {
            this.cell.setThumbnail(thumbnail);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((PromoLinkViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
