/*
 * Holds a BasePageFragment as its bound item and has no view fields; a subclass implements
 * setItem, and getItem returns the stored value.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.home.rowclick.BasePageFragment;

public abstract class MediaInfoBinding extends ViewDataBinding {

    protected BasePageFragment mItem;

    protected MediaInfoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setItem(BasePageFragment item);

    public BasePageFragment getItem() {
        return mItem;
    }
}
