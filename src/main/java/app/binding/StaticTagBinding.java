/*
 * Binds a LeagueTagViewModel to a circular tag cell and to the title TextView held by
 * TaggedTextBinding. setItem and property callbacks from the observed model only set dirty bits
 * and request a rebind. executeBindings takes and clears those bits, reads the getters whose masks
 * match, and pushes the results into the cell's two logo URLs and the title text. Bit 0x1 marks a
 * new item and 0x20 marks invalidateAll, so both reach every mask.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import binding.TextBindingAdapter;
import androidx.databinding.DataBindingComponent;
import app.res.AttrIds;
import app.tiles.viewmodel.LeagueTagViewModel;
import com.renvivex.commonui.widgets.cell.StaticCircleTagItemCell;

public class StaticTagBinding extends TaggedTextBinding {
    private static final SparseIntArray sViewsWithIds = null;

    private final StaticCircleTagItemCell mStaticTagView;

    private long mDirtyFlags = -1;

    public StaticTagBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private StaticTagBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // bindings[1] goes to the base class as mTitleView, which is why its tag is cleared
        // through that field below.
        super(bindingComponent, root, 1
                , (TextView) bindings[1]
                );
        this.mStaticTagView = (StaticCircleTagItemCell) bindings[0];
        this.mStaticTagView.setTag(null);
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
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public void setItem(LeagueTagViewModel Item) {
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
     * ALL_TAG sets 0xe, which reaches the 0x23, 0x25 and 0x29 masks and refreshes both logo URLs
     * and the title. ACTIVE_LOGO sets 0x2, which reaches 0x23 and calls setLogoImageUrl with
     * getTagDetail. LOGO sets 0x4, which reaches 0x25 and calls setLogoImageActiveUrl with
     * getTagSubtitle. TAG sets 0x8 and refreshes only the title. Unknown ids return false.
     */
    private boolean onChangeItem(LeagueTagViewModel Item, int fieldId) {
        if (fieldId == AttrIds.ANY) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == AttrIds.ALL_TAG) {
            synchronized(this) {
                mDirtyFlags |= 0xeL;
            }
            return true;
        }
        else if (fieldId == AttrIds.ACTIVE_LOGO) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == AttrIds.LOGO) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == AttrIds.TAG) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the same lock so bits set by a concurrent change survive for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LeagueTagViewModel item = mItem;
        java.lang.String itemTagTitle = null;
        java.lang.String itemTagSubtitle = null;
        java.lang.String itemTagDetail = null;

        // Example: after a LOGO change dirtyFlags is 0x4, so only the 0x25 block runs. The
        // subtitle is read and passed to setLogoImageActiveUrl, while the title and the other URL
        // keep their current values.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x29L) != 0) {


                    if (item != null) {
                        // read item.tagTitle
                        itemTagTitle = item.getTagTitle();
                    }
            }
            if ((dirtyFlags & 0x25L) != 0) {


                    if (item != null) {
                        // read item.tagSubtitle
                        itemTagSubtitle = item.getTagSubtitle();
                    }
            }
            if ((dirtyFlags & 0x31L) != 0) {


                    if (item != null) {
                        // read item.tag
                        item.getTag();
                    }
            }
            if ((dirtyFlags & 0x23L) != 0) {


                    if (item != null) {
                        // read item.tagDetail
                        itemTagDetail = item.getTagDetail();
                    }
            }
        }
        // These setters also run when item is null, passing null for each field whose mask
        // matched.
        if ((dirtyFlags & 0x23L) != 0) {

            this.mStaticTagView.setLogoImageUrl(itemTagDetail);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            this.mStaticTagView.setLogoImageActiveUrl(itemTagSubtitle);
        }
        if ((dirtyFlags & 0x29L) != 0) {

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
