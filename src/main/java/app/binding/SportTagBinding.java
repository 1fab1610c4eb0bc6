/*
 * Binds a LeagueTagViewModel to a tag cell and a title TextView through a bit set of dirty flags.
 * setItem and property callbacks from the observed model only set bits and request a rebind.
 * executeBindings then takes and clears the bits under the lock, reads just the getters whose
 * masks match, and pushes the values into the two views. Bit 0x1 marks a new item and 0x10 marks
 * invalidateAll, and both appear in every mask.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import binding.TextBindingAdapter;
import androidx.databinding.DataBindingComponent;
import app.res.AttrIds;
import app.tiles.viewmodel.LeagueTagViewModel;
import com.renvivex.commonui.widgets.cell.SportTagItemCell;

public class SportTagBinding extends ItemBindingBase {
    private static final SparseIntArray sViewsWithIds = null;

    private final SportTagItemCell mTagView;
    private final TextView mTitleView;

    /**
     * The -1 start is replaced by 0x10 in the constructor's invalidateAll before any binding runs.
     */
    private long mDirtyFlags = -1;

    public SportTagBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private SportTagBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 1
                );
        this.mTagView = (SportTagItemCell) bindings[0];
        this.mTagView.setTag(null);
        this.mTitleView = (TextView) bindings[1];
        this.mTitleView.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public void setItem(LeagueTagViewModel Item) {
        // Registers the model in local slot 0, so its property changes come back through
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(AttrIds.ALL);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((LeagueTagViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Recognised property ids set bits and return true so a rebind is scheduled; any other id
     * returns false. ALL_TAG sets 0x6, which reaches both the badge mask 0x13 and the title mask
     * 0x15. TAG sets only 0x4 and so refreshes only the title.
     */
    private boolean onChangeItem(LeagueTagViewModel Item, int fieldId) {
        if (fieldId == AttrIds.ANY) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == AttrIds.TITLE) {
            synchronized(this) {
                // TITLE sets 0x4, which hits mask 0x15: the title text.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == AttrIds.ALL_TAG) {
            synchronized(this) {
                mDirtyFlags |= 0x6L;
            }
            return true;
        }
        else if (fieldId == AttrIds.TAG) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear in one locked step, so a change arriving while bindings run sets fresh
        // bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LeagueTagViewModel item = mItem;
        java.lang.String itemTagTitle = null;
        java.lang.String itemTagBadge = null;

        // Example: after a TITLE change dirtyFlags is 0x4. Since 0x4 & 0x15 is nonzero the title
        // is read and set, while 0x4 & 0x13 is zero so the badge is left alone. With a null item
        // both strings stay null, and null is still passed to the matching setters.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x15L) != 0) {


                    if (item != null) {
                        // read item.tagTitle
                        itemTagTitle = item.getTagTitle();
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {


                    if (item != null) {
                        // read item.tag
                        item.getTag();
                    }
            }
            if ((dirtyFlags & 0x13L) != 0) {


                    if (item != null) {
                        // read item.tagBadge
                        itemTagBadge = item.getTagBadge();
                    }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {

            this.mTagView.setLottieFile(itemTagBadge);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            TextBindingAdapter.setText(this.mTitleView, itemTagTitle);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (AttrIds.item == variableId) {
            setItem((LeagueTagViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
