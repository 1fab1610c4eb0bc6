/*
 * Declares the single icon ImageView and the HighlightsViewModel data variable for the icon
 * layout. It inflates LayoutIds.icon through the data-binding library and casts the result to this
 * type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.LayoutIds;
import app.tiles.viewmodel.HighlightsViewModel;

public abstract class IconBinding extends ViewDataBinding {

    /**
     * Returned by getData; it holds whatever a subclass's setData stored, and is null before that.
     */
    protected HighlightsViewModel mData;

    public final ImageView iconView;

    protected IconBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
    }

    public static IconBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Delegates using the library's default binding component.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static IconBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent, Object component) {
        return (IconBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.icon, parent, attachToParent, component);
    }

    public abstract void setData(HighlightsViewModel data);

    public HighlightsViewModel getData() {
        return mData;
    }
}
