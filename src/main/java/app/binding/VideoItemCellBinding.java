/*
 * Binds a LiveVodItemViewModel to a VideoItemCell that is the layout root, copying thirteen model
 * values into the cell's setters. setItem registers this binding as the item's observer, and
 * markFieldDirty turns each property notification into one or more dirty bits. executeBindings
 * snapshots the bits, calls only the getters whose masks match, then calls the paired cell
 * setters. Bit 0 (new item or all properties) and bit 16 (invalidateAll) are part of every mask,
 * so either one refreshes the whole cell.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.AttrIds;
import app.tiles.viewmodel.LiveVodItemViewModel;

import com.renvivex.commonui.widgets.cell.VideoItemCell;

public class VideoItemCellBinding extends MediaItemBinding {

    /**
     * Null because the cell is the root and no view needs lookup by id.
     */
    private static final SparseIntArray viewIdMap = null;

    // views
    private final VideoItemCell videoItemCell;

    // control flags
    private long dirtyFlags = -1L;

    public VideoItemCellBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, null, viewIdMap));
    }

    private VideoItemCellBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // One observable slot, slot 0, for the item.
        super(bindingComponent, view, 1
        );
        this.videoItemCell = (VideoItemCell) bindings[0];
        this.videoItemCell.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return markFieldDirty((LiveVodItemViewModel) object, fieldId);
            }
            default:
                return false;
        }
    }

    /**
     * Each property id maps to bits that executeBindings reads. authNetworkLogo is bit 1, playing
     * and selected are bits 2 and 3, and allowPlayback is bit 3. Bits 4 to 13 go to rowLayoutType,
     * thumbnail, eventStage, flagText, flagCompanionMessage, type, leagueName, networkName,
     * headline and checked, in that order. Ids not listed return false and set nothing.
     */
    private boolean markFieldDirty(
            LiveVodItemViewModel object, int fieldId) {
        if (fieldId == AttrIds._all) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        if (fieldId == AttrIds.authNetworkLogo) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        if (fieldId == AttrIds.content) {
            synchronized (this) {
                // 0x1fe2 is bits 1 and 5 to 12. A content notification therefore refreshes nine
                // setters: logo, thumbnail, event stage, flag text, companion message, type,
                // league name, network name and headline. It does not refresh playing, playback,
                // row layout or checked.
                dirtyFlags |= 0x1fe2L;
            }
            return true;
        }
        if (fieldId == AttrIds.playing) {
            synchronized (this) {
                // 0xc sets bits 2 and 3, so a playing notification updates both setPlaying and
                // setAllowPlayback.
                dirtyFlags |= 0xcL;
            }
            return true;
        }
        if (fieldId == AttrIds.selected) {
            synchronized (this) {
                // The same bits as playing, written as two shifts.
                dirtyFlags |= (1L << 2) | (1L << 3);
            }
            return true;
        }
        if (fieldId == AttrIds.allowPlayback) {
            synchronized (this) {
                // Only bit 3, so just setAllowPlayback reruns.
                dirtyFlags |= 1L << 3;
            }
            return true;
        }
        if (fieldId == AttrIds.rowLayoutType) {
            synchronized (this) {
                dirtyFlags |= 1L << 4;
            }
            return true;
        }
        if (fieldId == AttrIds.thumbnail) {
            synchronized (this) {
                dirtyFlags |= 1L << 5;
            }
            return true;
        }
        if (fieldId == AttrIds.eventStage) {
            synchronized (this) {
                dirtyFlags |= 1L << 6;
            }
            return true;
        }
        if (fieldId == AttrIds.flagText) {
            synchronized (this) {
                dirtyFlags |= 1L << 7;
            }
            return true;
        }
        if (fieldId == AttrIds.flagCompanionMessage) {
            synchronized (this) {
                dirtyFlags |= 1L << 8;
            }
            return true;
        }
        if (fieldId == AttrIds.type) {
            synchronized (this) {
                dirtyFlags |= 1L << 9;
            }
            return true;
        }
        if (fieldId == AttrIds.leagueName) {
            synchronized (this) {
                dirtyFlags |= 1L << 10;
            }
            return true;
        }
        if (fieldId == AttrIds.networkName) {
            synchronized (this) {
                dirtyFlags |= 1L << 11;
            }
            return true;
        }
        if (fieldId == AttrIds.headline) {
            synchronized (this) {
                dirtyFlags |= 1L << 12;
            }
            return true;
        }
        if (fieldId == AttrIds.checked) {
            synchronized (this) {
                dirtyFlags |= 1L << 13;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setItem(LiveVodItemViewModel Item) {
        // Switches the observer from any previous item to this one, so notifications from a
        // replaced item no longer reach onFieldChange.
        updateRegistration(0, Item);
        this.item = Item;
        // Bit 0 alone is enough for a full refresh because every mask in executeBindings includes
        // it.
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(AttrIds.viewModel);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits, since bit 16 alone matches every mask.
            dirtyFlags = 1L << 16;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing under the lock means a notification that arrives during this pass sets
            // fresh bits for the next pass instead of being wiped.
            this.dirtyFlags = 0;
        }
        // If the item is null every getter is skipped, so the cell receives null strings, false
        // flags and type 0.
        LiveVodItemViewModel item = this.item;
        java.lang.String itemAuthNetworkLogo = null;
        boolean itemIsAvailable = false;
        java.lang.String itemRowLayoutType = null;
        boolean itemIsSelected = false;
        java.lang.String itemThumbnail = null;
        java.lang.String itemEventStage = null;
        java.lang.String itemFlagText = null;
        boolean itemIsVisible = false;
        java.lang.String itemFlagCompanionMessage = null;
        java.lang.String itemNetworkName = null;
        java.lang.String itemHeadline = null;
        java.lang.String itemLiveBadge = null;
        int itemType = 0;

        // 0x1ffff spans bits 0 to 16, so this block runs when any flag is set. Example: a
        // thumbnail notification leaves 0x20, and only 0x10021 matches. getItemText is then the
        // single getter read and setThumbnail the single setter called.
        if ((dirtyFlags & 0x1ffffL) != 0) {


            // Bit 3 is set by allowPlayback, playing and selected notifications.
            if ((dirtyFlags & 0x10009L) != 0) {
                if (item != null) {
                    itemIsAvailable = item.isAvailable();
                }
            }
            if ((dirtyFlags & 0x10801L) != 0) {
                if (item != null) {
                    itemNetworkName = item.getItemSubtitle();
                }
            }
            if ((dirtyFlags & 0x10401L) != 0) {
                if (item != null) {
                    itemLiveBadge = item.getLiveBadge();
                }
            }
            // Bit 2 is set by playing and selected notifications, and the value goes to
            // setPlaying.
            if ((dirtyFlags & 0x10005L) != 0) {
                if (item != null) {
                    itemIsSelected = item.isSelected();
                }
            }
            if ((dirtyFlags & 0x11001L) != 0) {
                if (item != null) {
                    itemHeadline = item.getDisplayTitle();
                }
            }
            if ((dirtyFlags & 0x18001L) != 0) {
                if (item != null) {
                    item.isFocused();
                }
            }
            if ((dirtyFlags & 0x10081L) != 0) {
                if (item != null) {
                    itemFlagText = item.getDisplayLabel();
                }
            }
            if ((dirtyFlags & 0x10011L) != 0) {
                if (item != null) {
                    itemRowLayoutType = item.getLayoutType();
                }
            }
            if ((dirtyFlags & 0x10041L) != 0) {
                if (item != null) {
                    itemEventStage = item.getLiveStatus();
                }
            }
            if ((dirtyFlags & 0x10101L) != 0) {
                if (item != null) {
                    itemFlagCompanionMessage = item.getPreStartDate();
                }
            }
            if ((dirtyFlags & 0x14001L) != 0) {
                if (item != null) {
                    item.getItem();
                }
            }
            if ((dirtyFlags & 0x10003L) != 0) {
                if (item != null) {
                    itemAuthNetworkLogo = item.getItemImageUrl();
                }
            }
            // Bit 13 comes from the checked notification, and the value goes to setChecked.
            if ((dirtyFlags & 0x12001L) != 0) {
                if (item != null) {
                    itemIsVisible = item.isVisible();
                }
            }
            if ((dirtyFlags & 0x10021L) != 0) {
                if (item != null) {
                    itemThumbnail = item.getItemText();
                }
            }
            if ((dirtyFlags & 0x10201L) != 0) {
                if (item != null) {
                    itemType = item.getItemType();
                }
            }
        }
        // Each setter repeats its getter's mask, so a cell property is written only in a pass
        // where its value was just read, never with an unread default.
        if ((dirtyFlags & 0x10003L) != 0) {
            this.videoItemCell.setAuthNetworkLogo(itemAuthNetworkLogo);
        }
        if ((dirtyFlags & 0x10005L) != 0) {
            this.videoItemCell.setPlaying(itemIsSelected);
        }
        if ((dirtyFlags & 0x10009L) != 0) {
            this.videoItemCell.setAllowPlayback(itemIsAvailable);
        }
        if ((dirtyFlags & 0x10011L) != 0) {
            this.videoItemCell.setRowLayoutType(itemRowLayoutType);
        }
        if ((dirtyFlags & 0x10021L) != 0) {
            this.videoItemCell.setThumbnail(itemThumbnail);
        }
        if ((dirtyFlags & 0x10041L) != 0) {
            this.videoItemCell.setEventStage(itemEventStage);
        }
        if ((dirtyFlags & 0x10081L) != 0) {
            this.videoItemCell.setFlagText(itemFlagText);
        }
        if ((dirtyFlags & 0x10101L) != 0) {
            this.videoItemCell.setFlagCompanionMessage(itemFlagCompanionMessage);
        }
        if ((dirtyFlags & 0x10201L) != 0) {
            this.videoItemCell.setType(itemType);
        }
        if ((dirtyFlags & 0x10401L) != 0) {
            this.videoItemCell.setLeagueName(itemLiveBadge);
        }
        if ((dirtyFlags & 0x10801L) != 0) {
            this.videoItemCell.setNetworkName(itemNetworkName);
        }
        if ((dirtyFlags & 0x11001L) != 0) {
            this.videoItemCell.setHeadline(itemHeadline);
        }
        if ((dirtyFlags & 0x12001L) != 0) {
            this.videoItemCell.setChecked(itemIsVisible);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the item id is accepted; another id returns false without touching the item.
        if (AttrIds.item == variableId) {
            setItem((LiveVodItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
