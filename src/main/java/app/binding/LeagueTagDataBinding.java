/*
 * Abstract base for the league tag binding. It keeps the bound LeagueTagViewModel in mItem for
 * getItem, leaves setItem to the concrete class, and inflates the leagueTagItem layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutIds2;
import app.tiles.viewmodel.LeagueTagViewModel;

public abstract class LeagueTagDataBinding extends ViewDataBinding {
    protected LeagueTagViewModel mItem;

    protected LeagueTagDataBinding(Object obj, View view, int i) {
        super(obj, view, i);
    }

    @Deprecated
    public static LeagueTagDataBinding inflateWithComponent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        // The returned binding is cast to this type, so the layout must map to a
        // LeagueTagDataBinding subclass.
        return (LeagueTagDataBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutIds2.leagueTagItem, viewGroup, attachToParent, bindingComponent);
    }

    public static LeagueTagDataBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Delegates to the deprecated variant, passing the default component.
        return LeagueTagDataBinding.inflateWithComponent(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setItem(LeagueTagViewModel leagueTagViewModel);

    public LeagueTagViewModel getItem() {
        return mItem;
    }
}
