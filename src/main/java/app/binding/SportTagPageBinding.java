/*
 * Binds one observable BasePageFragment item to the root SportTagPageView by copying fourteen
 * values from the item into the view's setters. setItem, setVariable, invalidateAll and
 * onFieldChange only set bits in mDirtyFlags and ask for a rebind. executeBindings later takes and
 * clears those bits under the lock and pushes only the affected values. Bit 0x1 (item replaced, or
 * all its properties changed) and bit 0x4000 (full rebind) are in every property's mask, so either
 * one refreshes every setter; each other bit refreshes a single setter.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import binding.BR;

import com.renvivex.commonui.widgets.tag.SportTagPageView;

import java.util.List;

import app.playback7.ExitRequestListener;
import app.playback7.FullscreenTimerCallback;

import app.home.rowclick.BasePageFragment;
import app.home.rowclick.RowItemClickHandler;

public class SportTagPageBinding extends MediaInfoBinding {

    /**
     * Null because the layout gives no child view an id, so the root is the only view captured.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // One bit per observed property of the item; 0x4000 marks a full rebind
    private long mDirtyFlags = -1;
    /**
     * The layout root, taken from slot 0 of the mapped bindings; every bound value is pushed into
     * it.
     */
    private final SportTagPageView mboundView0;

    public SportTagPageBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root and returns an array with one slot, which the private
        // constructor reads as the root view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private SportTagPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields this binding can register; slot 0 is used for
        // the item.
        super(bindingComponent, root, 1);
        this.mboundView0 = (SportTagPageView) bindings[0];
        // Clears the view's tag before setRootTag attaches this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with the full-rebind bit, so the first executeBindings pushes every value, even
        // before any item is set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x4000 already selects every setter and other
            // pending bits add nothing.
            mDirtyFlags = 0x4000L;
        }
        // Schedules executeBindings; the flag is written first under the lock so that pass sees
        // it.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings still has work; it zeroes the flags when it
            // starts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Slot 0 is the item registered in setItem; any other slot returns false, so no rebind is
        // requested.
        switch (localFieldId) {
            case 0 :
                return flagFieldDirty((BasePageFragment) variable, fieldId);
        }
        return false;
    }
    /**
     * Maps a property id reported by the item to its dirty bit and returns true so a rebind
     * follows; an unlisted id returns false. Example: a BR.title change sets 0x2, which only the
     * 0x4003 mask tests, so only setTitle runs; BR._all sets 0x1, which every mask contains.
     */
    private boolean flagFieldDirty(BasePageFragment TObject, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.description) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.rowsList) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.headerImage) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.headerVideo) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.onExitRequestListener) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.aviaPlayerId) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.preferVideoHeader) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.rowItemClickListener) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.loaded) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.enableIdleToFullscreen) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.noContent) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.noContentTitle) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setItem(BasePageFragment Item) {
        // Registers the new item in slot 0 before storing it, so later property changes of this
        // item reach onFieldChange as slot 0.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 is in every mask, so replacing the item refreshes all fourteen view values.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step; a change arriving while the setters run
        // sets new bits and is handled by the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BasePageFragment item = mItem;
        // Defaults for a null item: the null references and false flags are still pushed to the
        // view, so setting a null item clears it, except loading, which becomes true.
        boolean preferVideoHeader = false;
        ExitRequestListener onExitRequestListener = null;
        String noContentTitle = null;
        String title = null;
        boolean enableIdleToFullscreen = false;
        boolean notLoaded = false;
        boolean noContent = false;
        String aviaPlayerId = null;
        String headerImage = null;
        List rowsList = null;
        FullscreenTimerCallback fullscreenTimerCallback = null;
        String description = null;
        String headerVideo = null;
        RowItemClickHandler rowItemClickHandler = null;

        // 0x7fff covers bits 0x1 through 0x4000; when none is set, no getter on the item is
        // called.
        if ((dirtyFlags & 0x7fffL) != 0) {
            // Each getter runs only when the item is non-null and its mask matches; 0x6001 means a
            // full rebind, an item-level change, or a BR.noContentTitle change (0x2000).
            if ((dirtyFlags & 0x6001L) != 0 && item != null) {
                noContentTitle = item.getSubtitle();
            }
            if ((dirtyFlags & 0x4003L) != 0 && item != null) {
                title = item.getPageId();
            }
            if ((dirtyFlags & 0x4801L) != 0 && item != null) {
                enableIdleToFullscreen = item.hasNextPage();
            }
            if ((dirtyFlags & 0x4401L) != 0) {
                // Handles a null item inline: null counts as not loaded, so setLoading receives
                // true; a loaded item gives notLoaded false.
                notLoaded = !(item != null ? item.isLoaded() : false);
            }
            if ((dirtyFlags & 0x5001L) != 0 && item != null) {
                noContent = item.isEnabled();
            }
            if ((dirtyFlags & 0x4081L) != 0 && item != null) {
                aviaPlayerId = item.getPageType();
            }
            if ((dirtyFlags & 0x4011L) != 0 && item != null) {
                headerImage = item.getTag();
            }
            if ((dirtyFlags & 0x4009L) != 0 && item != null) {
                rowsList = item.getRows();
            }
            // Mask 0x4001 has no property bit, so createPresenter is called only on a full rebind
            // or when the item is replaced or reports BR._all, never on a single property change.
            if ((dirtyFlags & 0x4001L) != 0 && item != null) {
                fullscreenTimerCallback = item.createPresenter();
            }
            if ((dirtyFlags & 0x4005L) != 0 && item != null) {
                description = item.getPageName();
            }
            if ((dirtyFlags & 0x4021L) != 0 && item != null) {
                headerVideo = item.getPageUrl();
            }
            if ((dirtyFlags & 0x4201L) != 0 && item != null) {
                rowItemClickHandler = item.getRowItemClickHandler();
            }
            if ((dirtyFlags & 0x4041L) != 0 && item != null) {
                onExitRequestListener = item.getSelectedItem();
            }
            if ((dirtyFlags & 0x4101L) != 0 && item != null) {
                preferVideoHeader = item.getRequiresLogin();
            }
        }
        // Each setter uses the same mask as its getter, so it runs only in passes where its value
        // was reread or deliberately left at its null or false default.
        if ((dirtyFlags & 0x4003L) != 0) {
            this.mboundView0.setTitle(title);
        }
        if ((dirtyFlags & 0x4005L) != 0) {
            this.mboundView0.setDescription(description);
        }
        if ((dirtyFlags & 0x4009L) != 0) {
            this.mboundView0.setRowsList(rowsList);
        }
        if ((dirtyFlags & 0x4011L) != 0) {
            this.mboundView0.setHeaderImage(headerImage);
        }
        if ((dirtyFlags & 0x4021L) != 0) {
            this.mboundView0.setHeaderVideo(headerVideo);
        }
        if ((dirtyFlags & 0x4041L) != 0) {
            this.mboundView0.setOnExitRequestListener(onExitRequestListener);
        }
        if ((dirtyFlags & 0x4081L) != 0) {
            this.mboundView0.setAviaPlayerId(aviaPlayerId);
        }
        if ((dirtyFlags & 0x4101L) != 0) {
            this.mboundView0.setPreferVideoHeader(preferVideoHeader);
        }
        if ((dirtyFlags & 0x4201L) != 0) {
            this.mboundView0.setRowItemClickListener(rowItemClickHandler);
        }
        if ((dirtyFlags & 0x4401L) != 0) {
            this.mboundView0.setLoading(notLoaded);
        }
        if ((dirtyFlags & 0x4801L) != 0) {
            this.mboundView0.setEnableIdleToFullscreen(enableIdleToFullscreen);
        }
        if ((dirtyFlags & 0x4001L) != 0) {
            this.mboundView0.setFullscreenTimerExpiredCallback(fullscreenTimerCallback);
        }
        if ((dirtyFlags & 0x5001L) != 0) {
            this.mboundView0.setNoContent(noContent);
        }
        if ((dirtyFlags & 0x6001L) != 0) {
            this.mboundView0.setNoContentTitle(noContentTitle);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.item belongs to this layout; any other id leaves state untouched and returns
        // false to tell the caller it was not consumed.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((BasePageFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
