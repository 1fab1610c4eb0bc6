/*
 * Abstract data-binding base for a list item bound to a LeagueTagViewModel. It declares no view
 * fields and keeps the model in mItem. Its inflate methods create the binding for the ITEM layout
 * and cast it to this type. setItem is left to the subclass, so getItem returns null until that
 * setter runs.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.res.LayoutIds2;
import app.tiles.viewmodel.LeagueTagViewModel;

public abstract class ItemBindingBase extends androidx.databinding.ViewDataBinding{


    protected LeagueTagViewModel mItem;

    protected ItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setItem(LeagueTagViewModel item);

    public LeagueTagViewModel getItem() {
        return mItem;
    }

    public static ItemBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static ItemBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
            return (ItemBindingBase)androidx.databinding.ViewDataBinding.inflateInternal(inflater, LayoutIds2.ITEM, root, attachToRoot, component);
    }

}
