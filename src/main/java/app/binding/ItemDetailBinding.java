/*
 * Declares the PromoLinkViewModel item variable for the item-detail layout, with no view fields,
 * and inflates LayoutIds.item_detail through the data-binding library. NonPlayableItemBindingImpl
 * extends it and renders the item into a cell.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.LayoutIds;
import app.tiles.viewmodel.PromoLinkViewModel;

public abstract class ItemDetailBinding extends ViewDataBinding {

    /**
     * Written by a subclass's setItem and returned by getItem; null before that.
     */
    protected PromoLinkViewModel mItem;

    protected ItemDetailBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static ItemDetailBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemDetailBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent, Object component) {
        return (ItemDetailBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.item_detail, parent, attachToParent, component);
    }

    public abstract void setItem(PromoLinkViewModel item);

    public PromoLinkViewModel getItem() {
        return mItem;
    }
}
