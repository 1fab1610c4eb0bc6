/*
 * Keeps the panel's views in step with a BradaZaViewModel. setViewModel and property-change
 * callbacks set bits in mDirtyFlags, and the library later calls executeBindings, which clears the
 * bits and rewrites the title text and, on a full invalidation, the button listeners. Button
 * clicks come back through onClick with a callback id and are forwarded to the current view model.
 * Bit 0x1 marks the view model or its enabled property, 0x2 its mvpdName, and 0x4 a full
 * invalidation.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import binding.TextBindingAdapter;
import app.BR;
import app.res.ViewIds;
import callback.ClickListener;
import com.renvivex.commonui.widgets.dg.SingleButton;
import bradaza.BradaZaViewModel;

public class ButtonPanelBindingImpl extends ButtonPanelBinding implements ClickListener.ClickHandler {

    /**
     * Maps three view IDs to fixed slots 4–6 of the array built by mapBindings; slots 0–3 are
     * filled from the layout's binding tags.
     */
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout rootLayout;

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.panel_icon, 4);
        sViewsWithIds.put(ViewIds.panel_thumb, 5);
        sViewsWithIds.put(ViewIds.panel_subtitle, 6);
    }

    public ButtonPanelBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root at 0, tagged views at 1–3, and ID-found views at 4–6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ButtonPanelBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slot order must match the base constructor: 4 is the icon, 3 the primary button, 2 the
        // secondary button, 5 the thumbnail, 1 the title and 6 the subtitle.
        super(bindingComponent, root, 1
            , (ImageView) bindings[4], (SingleButton) bindings[3]
            , (SingleButton) bindings[2], (ImageView) bindings[5], (TextView) bindings[1],
            (TextView) bindings[6]);
        primaryButton.setTag(null);
        secondaryButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Callback ids 1 and 2 are the values onClick switches on.
        callback1 = new ClickListener(this, 1);
        callback2 = new ClickListener(this, 2);
        // Sets bit 0x4, so the first executeBindings also attaches the click listeners.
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
            // Replaces the flags rather than ORing them in; because 0x4 lies inside the mask 7
            // used by executeBindings, a full invalidation also refreshes the title.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean acceptedChange;
        switch (localFieldId) {
            case 0:
                acceptedChange = onChangeViewModel((BradaZaViewModel) object, fieldId);
                break;
            default:
                acceptedChange = false;
                break;
        }
        return acceptedChange;
    }

    /**
     * Example: an mvpdName change sets 0x2. executeBindings then finds 0x2 & 7 nonzero, re-reads
     * getMvpdName and resets the title, but leaves the listeners alone because 0x4 is clear.
     */
    private boolean onChangeViewModel(BradaZaViewModel ViewModel, int fieldId) {
        boolean recycle;
        if (fieldId == BR.enabled) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            recycle = true;
        } else if (fieldId == BR.mvpdName) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            recycle = true;
        } else {
            recycle = false;
        }
        return recycle;
    }

    @Override
    public void setViewModel(BradaZaViewModel ViewModel) {
        // Registers the new object as observed field 0, so its property changes reach
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String mvpdName = null;
        synchronized (this) {
            // Snapshot and clear under the lock, so changes that arrive during binding set fresh
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BradaZaViewModel viewModel = mViewModel;
        if ((7L & dirtyFlags) != 0L) {
            // With no view model, the title is set to null.
            if (viewModel != null) {
                mvpdName = viewModel.getMvpdName();
            }
        }
        // Listeners are attached only on a full invalidation. They read mViewModel at click time,
        // so swapping the view model needs no reattachment.
        if ((dirtyFlags & 0x4L) != 0) {
            // The primary button gets callback id 2 (navigateNext) and the secondary button gets
            // id 1 (login).
            this.primaryButton.setOnClickListener(callback2);
            this.secondaryButton.setOnClickListener(callback1);
        }
        if ((7L & dirtyFlags) != 0) {
            TextBindingAdapter.setText(this.titleText, mvpdName);
        }
    }

    private final View.OnClickListener callback1;

    private final View.OnClickListener callback2;

    // Listener Stub Implementations
    @Override
    public final void onClick(int callbackId, View v) {
        switch (callbackId) {
            case 1:
                // Read at click time; a null view model makes the click do nothing.
                BradaZaViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.login();
                }
                break;
            case 2:
                BradaZaViewModel oneViewModel = mViewModel;
                if (oneViewModel != null) {
                    oneViewModel.navigateNext();
                }
                break;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any variable id other than viewModel, so the caller knows the value
        // was not applied.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((BradaZaViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
