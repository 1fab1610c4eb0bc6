/*
 * Wires the two buttons of a frame layout to a CountdownPrompt. The constructor builds two
 * ActionClickListener objects, with ids 1 and 2, that call back into onClick; executeBindings
 * attaches them on a full invalidation, and onClick reads the current prompt at tap time to call
 * dismiss or markStillWatching. A new prompt therefore needs no listener rewiring.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import app.callback.ActionClickListener;
import app.game.CountdownPrompt;
import app.res.AttrIds;

public class TwoButtonFrameBinding extends TwoButtonBinding implements ActionClickListener.ClickHandler {

    private static final SparseIntArray sViewsWithIds = null;

    private final FrameLayout rootLayout;
    private final android.view.View.OnClickListener firstClickListener;
    private final android.view.View.OnClickListener secondClickListener;
   
    public TwoButtonFrameBinding(androidx.databinding.DataBindingComponent component, View view) {
        this(component, view, androidx.databinding.ViewDataBinding.mapBindings(component, view, 3, null, sViewsWithIds));
    }

    /**
     * Bit 0x1 marks a new prompt or an _all notification, bit 0x2 a full invalidation.
     */
    private long dirtyFlags = -1L;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            //noinspection SimplifiableIfStatement
            if ((dirtyFlags == 0L)) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean onFieldChange(int i, Object localObject, int fieldId) {
        // Short for i == 0 && onViewModelDirty(...), so only the prompt registered in slot 0 is
        // heard.
        return !(i != 0 || !this.onViewModelDirty((CountdownPrompt) localObject, fieldId));
    }

    /**
     * The prompt's specific property ids are ignored; only AttrIds._all sets a bit.
     */
    private boolean onViewModelDirty(CountdownPrompt viewModel, int fieldId) {
        if ((fieldId == AttrIds._all)) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }

        return false;
    }

    @Override
    public final void onClick(int clickId, View __view) {
        CountdownPrompt viewModel;
        switch (clickId) {

            // Id 1 comes from firstClickListener; a tap does nothing while no prompt is set.
            case 1:
                viewModel = this.viewModel;
                if ((viewModel) != null) {
                    viewModel.dismiss();
                }
                break;

            case 2:
                viewModel = this.viewModel;
                if ((viewModel) != null) {
                    viewModel.markStillWatching();
                }
                break;

        }
    }

    @Override
    public void setViewModel(CountdownPrompt viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(AttrIds.viewModel);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }

        requestRebind();
    }


    @Override
    protected void executeBindings() {
        long localDirtyFlags;
        synchronized(this) {
            localDirtyFlags = dirtyFlags;
            dirtyFlags = 0L;
        }

        // Only bit 0x2 wires the listeners; bit 0x1 is not checked because onClick reads
        // this.viewModel when tapped. firstButton gets secondClickListener, so a tap on it runs
        // case 2 and markStillWatching, while secondButton runs case 1 and dismiss.
        if ((localDirtyFlags & 2L) != 0) {

            (this.firstButton).setOnClickListener(secondClickListener);

            (this.secondButton).setOnClickListener(firstClickListener);
        }
    }

    private TwoButtonFrameBinding(final androidx.databinding.DataBindingComponent component, View view, Object[] objects) {
        // Slot 2 becomes firstButton and slot 1 secondButton; slot 0 is the root.
        super(component, view, 1, (Button) objects[2], (Button) objects[1]     );
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.rootLayout = (FrameLayout) objects[0];
        this.rootLayout.setTag(null);

        setRootTag(view);

        // Both listeners exist before invalidateAll schedules the first pass that attaches them.
        this.firstClickListener = new ActionClickListener(this, 1);

        this.secondClickListener = new ActionClickListener(this, 2);

        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (AttrIds.viewModel == variableId) {
            setViewModel((CountdownPrompt) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
