/*
 * Keeps a row header in step with a ChannelRowViewModel. Property changes set bits in mDirtyFlags,
 * and executeBindings rewrites only the views whose masks those bits touch. The bits are 0x1 for
 * the item or enabled, 0x2 title, 0x4 headerVisible, 0x8 subtitle and 0x10 full invalidation.
 * Title and subtitle changes also set 0x4, so either one re-evaluates the ready indicator as well.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.leanback.widget.RowHeaderView;

import binding.TextBindingAdapter;
import app.BR;
import app.res.BindingAdapters;
import app.channel.row.ChannelRowViewModel;

public class HeaderBindingImpl extends HeaderBinding {

    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    static {
        // With no ID map, all four views are found through binding tags.
        sViewsWithIds = null;
    }

    public HeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
            mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private HeaderBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Slot 1 is the row header view, slot 3 the title and slot 2 the ready indicator.
        super(bindingComponent, root, 1, (RowHeaderView) bindings[1], (TextView) bindings[3],
            (TextView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rowHeaderView.setTag(null);
        this.titleText.setTag(null);
        this.readyIndicator.setTag(null);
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
            // 0x10 is in every view mask, so this alone refreshes all three views.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean acceptedChange;
        switch (localFieldId) {
            case 0:
                acceptedChange = onChangeItem((ChannelRowViewModel) object, fieldId);
                break;
            default:
                acceptedChange = false;
                break;
        }
        return acceptedChange;
    }

    /**
     * Example: a subtitle change sets 0xc. executeBindings finds 0x8 in mask 0x19 and 0x4 in mask
     * 0x15, so the title text and ready indicator are rewritten, while the row header (mask 0x13)
     * is not.
     */
    private boolean onChangeItem(ChannelRowViewModel Item, int fieldId) {
        boolean recycle;
        if (fieldId == BR.enabled) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            recycle = true;
        } else if (fieldId == BR.title) {
            synchronized (this) {
                mDirtyFlags |= 0x6L;
            }
            recycle = true;
        } else if (fieldId == BR.subtitle) {
            synchronized (this) {
                mDirtyFlags |= 0xcL;
            }
            recycle = true;
        } else if (fieldId == BR.headerVisible) {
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
    public void setItem(ChannelRowViewModel Item) {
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
        String rowHeaderString = null;
        boolean ready = false;
        String titleString = null;
        synchronized (this) {
            // Snapshot and clear under the lock, so changes arriving during this pass set bits for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChannelRowViewModel item = mItem;
        // With a null item, null is passed for both texts and false for the ready indicator.
        if ((0x1fL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x19L) != 0L) {
                if (item != null) {
                    // getSubtitle feeds titleText, and getTitle feeds rowHeaderView below.
                    titleString = item.getSubtitle();
                }
            }
            if ((dirtyFlags & 0x15L) != 0L) {
                if (item != null) {
                    ready = item.isReady();
                }
            }
            if ((dirtyFlags & 0x13L) != 0L) {
                if (item != null) {
                    rowHeaderString = item.getTitle();
                }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {
            TextBindingAdapter.setText(this.rowHeaderView, rowHeaderString);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextBindingAdapter.setText(this.titleText, titleString);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            BindingAdapters.setVisibleWhen(this.readyIndicator, ready);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((ChannelRowViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
