/*
 * Abstract base for the DVR video item binding. It keeps the bound DvrSegmentViewModel in mItem
 * for subclasses and getItem, and leaves setItem to the concrete binding. It also inflates the
 * dvrVideoItem layout through ViewDataBinding.inflateInternal.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutIds2;
import app.tiles.viewmodel.DvrSegmentViewModel;

public abstract class DvrVideoItemDataBinding extends ViewDataBinding {
    /**
     * Written by the subclass's setItem; null until an item is set.
     */
    protected DvrSegmentViewModel mItem;

    protected DvrVideoItemDataBinding(Object obj, View view, int i) {
        super(obj, view, i);
    }

    @Deprecated
    public static DvrVideoItemDataBinding inflateWithComponent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        // The result is cast to this type, so the layout must map to a DvrVideoItemDataBinding
        // subclass.
        return (DvrVideoItemDataBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutIds2.dvrVideoItem, viewGroup, attachToParent, bindingComponent);
    }

    public static DvrVideoItemDataBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Uses the default component returned by DataBindingUtil.getDefaultComponent().
        return DvrVideoItemDataBinding.inflateWithComponent(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public DvrSegmentViewModel getItem() {
        return this.mItem;
    }

    public abstract void setItem(DvrSegmentViewModel dVrSegmentViewModel);
}
