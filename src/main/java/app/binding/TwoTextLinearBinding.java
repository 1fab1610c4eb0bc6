/*
 * Binds a linear layout whose title and subtitle carry no binding expressions, so after mapping
 * the views it only records whether the first pass has run. mapBindings fills three slots: the
 * root in slot 0 and the two text views in the slots given by sViewsWithIds.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.ViewIds;

public class TwoTextLinearBinding extends TwoTextBinding {

    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.subtitle, 1);
        sViewsWithIds.put(ViewIds.title, 2);
    }

    public TwoTextLinearBinding(androidx.databinding.DataBindingComponent component, View view) {
        this(component, view, androidx.databinding.ViewDataBinding.mapBindings(component, view, 3, null, sViewsWithIds));
    }

    /**
     * The -1 is overwritten with 1 by invalidateAll in the constructor, and executeBindings sets
     * it to 0.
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
        // Returns false whatever arrives, as this class registers no observables.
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

    private TwoTextLinearBinding(final androidx.databinding.DataBindingComponent component, View view, Object[] objects) {
        // objects[2] is the title view and objects[1] the subtitle, per the indices put into
        // sViewsWithIds.
        super(component, view, 0, (TextView) objects[2], (TextView) objects[1]     );
        this.rootLayout = (LinearLayout) objects[0];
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
