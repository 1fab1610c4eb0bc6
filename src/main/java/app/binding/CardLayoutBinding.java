/*
 * Concrete binding for a card layout that has no data variables. It resolves seven view slots from
 * the inflated hierarchy and hands six of them to CardActionsBinding. On its first bind it asks
 * BindingAdapters to focus the primary button. No property is observed and setVariable accepts
 * nothing, so the only work happens after the constructor's invalidateAll or a later one.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.BindingAdapters;
import app.res.ViewIds;

import com.renvivex.commonui.widgets.dg.SingleButton;

public class CardLayoutBinding extends CardActionsBinding {

    /**
     * Slots 0 and 1 are not listed here. The root and the primary button are located through their
     * binding tags, which the constructor then clears with setTag(null).
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ViewIds.logo_image, 2);
        viewIdMap.put(ViewIds.icon_image, 3);
        viewIdMap.put(ViewIds.title_text, 4);
        viewIdMap.put(ViewIds.supporting_text, 5);
        viewIdMap.put(ViewIds.secondary_button, 6);
    }
    // views
    private final ConstraintLayout rootLayout;

    // control flags
    private long dirtyFlags = -1L;

    public CardLayoutBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, viewIdMap));
    }

    private CardLayoutBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Zero observable slots, since the layout declares nothing to observe.
        super(bindingComponent, view, 0
                , (ImageView) bindings[2]
                , (SingleButton) bindings[1]
                , (SingleButton) bindings[6]
                , (TextView) bindings[4]
                , (ImageView) bindings[3]
                , (TextView) bindings[5]
        );
        this.primaryButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Sets the single dirty bit so the first executeBindings focuses the primary button.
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
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, because bit 0 is the only flag this binding uses.
            dirtyFlags = 1L;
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
        // Only invalidateAll sets bit 0, so focus is requested once per invalidation, not on every
        // executeBindings call.
        if ((dirtyFlags & 0x1L) != 0) {
            BindingAdapters.focusView(this.primaryButton, true);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }
}
