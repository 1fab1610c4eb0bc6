/*
 * Binds a layout whose icon, title and action button carry no binding expressions, so the binding
 * finds the views and then only records whether a first pass has run. The public constructor maps
 * the view tree into four slots, the private constructor gives slots 1 to 3 to the parent's fields
 * and keeps slot 0 as the root, and executeBindings just clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ViewIds;

import com.renvivex.commonui.widgets.dg.SingleButton;

public class ButtonHeaderBinding extends ImageTextButtonBinding {

    /**
     * Maps a view id to its slot in the array that mapBindings fills; slot 0 is kept for the root,
     * so these entries start at 1.
     */
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.icon, 1);
        sViewsWithIds.put(ViewIds.title, 2);
        sViewsWithIds.put(ViewIds.actionButton, 3);
    }

    public ButtonHeaderBinding(androidx.databinding.DataBindingComponent component, View view) {
        this(component, view, androidx.databinding.ViewDataBinding.mapBindings(component, view, 4, null, sViewsWithIds));
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 1, so
     * hasPendingBindings reports true until executeBindings first runs.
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
        return false;
    }


    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }

        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
    }

    private ButtonHeaderBinding(final androidx.databinding.DataBindingComponent component, View view, Object[] objects) {
        // The slots follow sViewsWithIds: 1 is the icon, 3 the action button and 2 the title,
        // which is passed on as textView.
        super(component, view, 0, (ImageView) objects[1], (SingleButton) objects[3], (TextView) objects[2]     );
        this.rootLayout = (ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }
}
