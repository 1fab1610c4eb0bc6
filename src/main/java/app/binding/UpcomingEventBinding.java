/*
 * Binds a LiveItemViewModel to an UpcomingEventView at the layout root, setting its texts, image
 * and QR URLs, dismiss flag and short-code display. Each observed property owns one dirty bit from
 * 2 to 1024 and drives exactly one view call, so a single change touches one setter. Bit 1 (new
 * item) and bit 2048 (full invalidation) appear in every mask, so either one refreshes all ten.
 * executeBindings takes and clears the bits under the object's lock before reading the item.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.liveevents.LiveItemViewModel;
import app.liveevents.UpcomingEventBinder;
import app.res.AttrIds;

import com.renvivex.commonui.dialog.upcoming.UpcomingEventView;

public class UpcomingEventBinding extends UpcomingEventDataBinding {

    private static final SparseIntArray sViewsWithIds = null;

    /**
     * The root view from bindings[0]; every binding below targets it.
     */
    private final UpcomingEventView mEventView;

    // bit mask of the properties whose bindings must be re-run
    private long mDirtyFlags;

    public UpcomingEventBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private UpcomingEventBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        this.mEventView = (UpcomingEventView) bindings[0];
        this.mEventView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * One bit per property: liveTitle 2, channelName 4, titleText 8, dateTimeLabel 16, timeText
     * 32, loading 64, localizedSubtitle 128, shortCode 256, authRequired 512, qrCodeUrl 1024. A
     * true result tells ViewDataBinding the change matters, so it can schedule a rebind. Unknown
     * ids return false.
     */
    private boolean handleItemField(LiveItemViewModel liveItemViewModel, int i) {
        if (i == AttrIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (i == AttrIds.liveTitle) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (i == AttrIds.channelName) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (i == AttrIds.titleText) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (i == AttrIds.dateTimeLabel) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (i == AttrIds.timeText) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        } else if (i == AttrIds.loading) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        } else if (i == AttrIds.localizedSubtitle) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        } else if (i == AttrIds.shortCode) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        } else if (i == AttrIds.authRequired) {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            return true;
        } else if (i != AttrIds.qrCodeUrl) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 1024;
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
        // Slot 0 is the only observed field and is registered in setItem.
        if (i != 0) {
            return false;
        }
        return handleItemField((LiveItemViewModel) obj, i2);
    }

    @Override
    public void setItem(LiveItemViewModel liveItemViewModel) {
        // Points the slot-0 observer at the new item.
        updateRegistration(0, liveItemViewModel);
        this.item = liveItemViewModel;
        synchronized (this) {
            // Bit 1 is in every mask, so a new item refreshes all ten view calls.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(AttrIds.viewModel);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2048 replaces any pending bits; nothing is lost because 2048 is in every
            // mask.
            this.mDirtyFlags = 2048;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long j;
        String str;
        String str2;
        String str3;
        String str4;
        String str5;
        String str6;
        String str7;
        boolean z;
        String str8 = null;
        boolean z2;
        synchronized (this) {
            // Reading and clearing under the lock lets a change that arrives during the pass set
            // fresh bits for the next one.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        LiveItemViewModel liveItemViewModel = this.item;
        // 4095 covers bits 0 to 11; when none is set, no view call below runs.
        if ((j & 4095) != 0) {
            if ((j & 2053) == 0 || liveItemViewModel == null) {
                str = null;
            } else {
                // The channel name is applied later as the event background image URL.
                str = liveItemViewModel.getChannelName();
            }
            if ((j & 2057) == 0 || liveItemViewModel == null) {
                str2 = null;
            } else {
                str2 = liveItemViewModel.getTitleText();
            }
            if ((j & 2051) == 0 || liveItemViewModel == null) {
                str3 = null;
            } else {
                str3 = liveItemViewModel.getLiveTitle();
            }
            if ((j & 2177) == 0 || liveItemViewModel == null) {
                str4 = null;
            } else {
                str4 = liveItemViewModel.getLocalizedSubtitle();
            }
            if ((j & 2305) == 0 || liveItemViewModel == null) {
                str5 = null;
            } else {
                str5 = liveItemViewModel.getShortCode();
            }
            if ((j & 3073) == 0 || liveItemViewModel == null) {
                str6 = null;
            } else {
                str6 = liveItemViewModel.getQrCodeUrl();
            }
            if ((j & 2081) == 0 || liveItemViewModel == null) {
                str7 = null;
            } else {
                // The time text is applied as the where-image URL.
                str7 = liveItemViewModel.getTimeText();
            }
            if ((j & 2113) == 0 || liveItemViewModel == null) {
                z = false;
            } else {
                // getLoading feeds setDismiss; with no item the view receives false.
                z = liveItemViewModel.getLoading();
            }
            // str8 starts null and the else branch does not reset it, so a null item yields a null
            // when-text.
            if ((j & 2065) != 0 && liveItemViewModel != null) {
                str8 = liveItemViewModel.getDateTimeLabel();
            }
            // Mask 2561 is 2048 + 512 + 1, so authRequired controls whether the short code is
            // shown, apart from the short-code value on bit 256.
            if ((j & 2561) != 0 && liveItemViewModel != null) {
                z2 = liveItemViewModel.getAuthRequired();
            } else {
                z2 = false;
            }
        } else {
            str3 = null;
            str = null;
            str2 = null;
            str7 = null;
            str4 = null;
            str5 = null;
            str6 = null;
            z = false;
            z2 = false;
        }
        // Example: a qrCodeUrl change sets bit 1024, so only j & 3073 matches and only
        // setQrCodeUrl runs.
        if ((j & 2051) != 0) {
            this.mEventView.setDescriptionText(str3);
        }
        if ((j & 2053) != 0) {
            this.mEventView.setEventBackgroundImageUrl(str);
        }
        if ((j & 2057) != 0) {
            this.mEventView.setWhatText(str2);
        }
        if ((j & 2065) != 0) {
            this.mEventView.setWhenText(str8);
        }
        if ((j & 2081) != 0) {
            this.mEventView.setWhereImageUrl(str7);
        }
        if ((j & 2113) != 0) {
            this.mEventView.setDismiss(z);
        }
        // The localized subtitle goes through UpcomingEventBinder.bindShortCodeText rather than
        // through a setter on the view.
        if ((j & 2177) != 0) {
            UpcomingEventBinder.bindShortCodeText(this.mEventView, str4);
        }
        if ((j & 2305) != 0) {
            this.mEventView.setShortCode(str5);
        }
        if ((j & 2561) != 0) {
            this.mEventView.setShowShortCode(z2);
        }
        if ((j & 3073) != 0) {
            this.mEventView.setQrCodeUrl(str6);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only AttrIds.item is accepted; a value of another type fails the cast.
        if (AttrIds.item == variableId) {
            setItem((LiveItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
