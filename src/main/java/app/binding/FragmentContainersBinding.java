/*
 * Binding for a layout with no variables. It only exposes the root FocusingConstraintLayout and
 * two FragmentContainerView children, so invalidateAll and executeBindings just set and clear a
 * single pending bit.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import app.res.ViewIds;

import com.renvivex.commonui.FocusingConstraintLayout;

public class FragmentContainersBinding extends FragmentContainersDataBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The second container goes to slot 1 and the first to slot 2; the constructor below reads
        // them in that order.
        sViewsWithIds.put(ViewIds.secondContainer, 1);
        sViewsWithIds.put(ViewIds.firstContainer, 2);
    }

    private long mDirtyFlags;

    public FragmentContainersBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentContainersBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields are registered, which is why onFieldChange never has anything to
        // handle.
        super(bindingComponent, root, 0, (FragmentContainerView) bindings[2], (FragmentContainerView) bindings[1], (FocusingConstraintLayout) bindings[0]);
        this.mDirtyFlags = -1L;
        this.focusLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 only keeps hasPendingBindings true until the next executeBindings clears it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to apply, so a pass consists of clearing the pending bit.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }
}
