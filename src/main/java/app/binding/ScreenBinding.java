/*
 * Abstract binding with no view fields that carries a DeeplinkViewModel; getScreenModel returns
 * the protected field, which only a subclass's setScreenModel implementation can fill.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.deeplink.DeeplinkViewModel;

public abstract class ScreenBinding extends ViewDataBinding {

    protected DeeplinkViewModel screenModel;

    protected ScreenBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setScreenModel(DeeplinkViewModel screenModel);

    public DeeplinkViewModel getScreenModel() {
        return screenModel;
    }

}
