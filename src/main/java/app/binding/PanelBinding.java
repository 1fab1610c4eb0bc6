/*
 * Abstract binding base that exposes a BasePageFragment as its data variable. Subclasses implement
 * setData to store and bind it, and getData returns the stored value.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.home.rowclick.BasePageFragment;

public abstract class PanelBinding extends ViewDataBinding {

    // variables
    protected BasePageFragment data;

    protected PanelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setData(BasePageFragment Data);

    public BasePageFragment getData() {
        return data;
    }
}
