/*
 * Abstract binding for a header row exposing its logo, container and title views plus a
 * ToggleViewModel slot that only a subclass's setHeaderModel can fill. Both static factories
 * inflate LayoutIds2.headerRowLayout through ViewDataBinding.inflateInternal, and inflate just
 * supplies DataBindingUtil's default component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutIds2;
import app.tiles.viewmodel.ToggleViewModel;

public abstract class HeaderRowBinding extends ViewDataBinding {

    public final ImageView logo;
    public final LinearLayout container;
    public final TextView title;

    protected ToggleViewModel headerModel;

    protected HeaderRowBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView logo,
        LinearLayout container, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logo = logo;
        this.container = container;
        this.title = title;
    }

    public abstract void setHeaderModel(ToggleViewModel headerModel);

    public ToggleViewModel getHeaderModel() {
        return headerModel;
    }

    public static HeaderRowBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HeaderRowBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object bindingComponent) {
        // When attachToRoot is false, root only supplies layout parameters and the inflated view
        // is left unattached; the returned binding is the class the data-binding mapper pairs with
        // that layout.
        return ViewDataBinding.inflateInternal(inflater, LayoutIds2.headerRowLayout,
                root, attachToRoot, bindingComponent);
    }

}
