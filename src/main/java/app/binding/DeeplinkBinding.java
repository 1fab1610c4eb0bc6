/*
 * Binds a DeeplinkViewModel to a single DeeplinkView that is also the layout root. Setting the
 * model registers this binding as its observer in slot 0, so the model's property notifications
 * reach onFieldChange and become dirty bits. executeBindings snapshots those bits, reads only the
 * affected getters and pushes the values into the view. Its last step passes the
 * countdown-finished state to DeeplinkViewHelper.dismiss. Every flag read and write happens under
 * the instance lock, so notifications and rebinding never see a half-updated mask.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.deeplink.DeeplinkViewHelper;
import app.deeplink.DeeplinkViewModel;
import app.image2.ResizeUri;
import app.res.AttrIds;

import com.renvivex.commonui.dialog.deeplink.DeeplinkView;

public class DeeplinkBinding extends ScreenBinding {

    /**
     * Null because the only bound view is the root, so nothing needs lookup by id.
     */
    private static final SparseIntArray viewIdMap = null;

    // views
    private final DeeplinkView deeplinkView;

    // control flags
    private long dirtyFlags = -1L;

    public DeeplinkBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, null, viewIdMap));
    }

    private DeeplinkBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // One local observable slot, used for the screen model.
        super(bindingComponent, view, 1
        );
        this.deeplinkView = (DeeplinkView) bindings[0];
        this.deeplinkView.setTag(null);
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
                return markFieldDirty((DeeplinkViewModel) object, fieldId);
            }
            default:
                return false;
        }
    }

    /**
     * Bit layout: bit 0 means the model was replaced or all properties changed, and bits 1 to 5
     * mean subtitle, selected item, title, formatted countdown and countdown finished. Bit 6 means
     * full invalidation. Any other property id returns false and leaves the flags unchanged.
     */
    private boolean markFieldDirty(
            DeeplinkViewModel object, int fieldId) {
        if (fieldId == AttrIds._all) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        if (fieldId == AttrIds.subtitle) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        if (fieldId == AttrIds.selectedItem) {
            synchronized (this) {
                dirtyFlags |= 1L << 2;
            }
            return true;
        }
        if (fieldId == AttrIds.title) {
            synchronized (this) {
                dirtyFlags |= 1L << 3;
            }
            return true;
        }
        if (fieldId == AttrIds.formattedCountdown) {
            synchronized (this) {
                dirtyFlags |= 1L << 4;
            }
            return true;
        }
        if (fieldId == AttrIds.countdownFinished) {
            synchronized (this) {
                dirtyFlags |= 1L << 5;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setScreenModel(DeeplinkViewModel ScreenModel) {
        // Moves the observer registration from the previous model to this one, so notifications
        // from a replaced model stop reaching onFieldChange.
        updateRegistration(0, ScreenModel);
        this.screenModel = ScreenModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(AttrIds.viewModel);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 6 appears in every mask in executeBindings, so this forces each view setter to
            // run once.
            dirtyFlags = 1L << 6;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults stay in place when the model is null. The view then receives null texts,
        // a null image and a null listener, and dismiss is called with false.
        DeeplinkViewModel screenModel = this.screenModel;
        ResizeUri screenModelSelectedItem = null;
        android.view.View.OnClickListener screenModelOnClickListener = null;
        boolean screenModelIsCountdownFinished = false;
        java.lang.CharSequence screenModelSubtitle = null;
        java.lang.CharSequence screenModelTitle = null;
        java.lang.CharSequence screenModelFormattedCountdown = null;

        // 0x7f covers bits 0 to 6, and each inner mask pairs one property bit with bits 0 and 6.
        // Example: a subtitle notification leaves the flags at 0x2. 0x2 & 0x43 is non-zero while
        // every other mask gives zero, so only getSubtitle and setDescription run.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x45L) != 0) {
                if (screenModel != null) {
                    screenModelSelectedItem = screenModel.getSelectedItem();
                }
            }
            // The click listener has no property bit of its own. A new listener on an unchanged
            // model is picked up only after the model is set again, after an all-properties
            // notification, or after invalidateAll.
            if ((dirtyFlags & 0x41L) != 0) {
                if (screenModel != null) {
                    screenModelOnClickListener = screenModel.getOnClickListener();
                }
            }
            if ((dirtyFlags & 0x43L) != 0) {
                if (screenModel != null) {
                    screenModelSubtitle = screenModel.getSubtitle();
                }
            }
            if ((dirtyFlags & 0x49L) != 0) {
                if (screenModel != null) {
                    screenModelTitle = screenModel.getTitle();
                }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                if (screenModel != null) {
                    screenModelFormattedCountdown = screenModel.getFormattedCountdown();
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                if (screenModel != null) {
                    screenModelIsCountdownFinished = screenModel.getCountdownFinished();
                }
            }
        }
        if ((dirtyFlags & 0x43L) != 0) {
            this.deeplinkView.setDescription(screenModelSubtitle);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            this.deeplinkView.setImageUrl(screenModelSelectedItem);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            this.deeplinkView.setTitle(screenModelTitle);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            this.deeplinkView.setWhenText(screenModelFormattedCountdown);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            this.deeplinkView.setOnButtonClickedListener(screenModelOnClickListener);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // Runs whenever countdownFinished changes, passing false as well as true; the helper
            // decides what each value means.
            DeeplinkViewHelper.INSTANCE.dismiss(this.deeplinkView, screenModelIsCountdownFinished);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the screenModel variable id is accepted, and a value of another type fails the cast
        // with ClassCastException.
        if (AttrIds.screenModel == variableId) {
            setScreenModel((DeeplinkViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
