/*
 * Abstract binding base holding a LiveVodItemViewModel item that concrete subclasses set and
 * observe. Static helpers inflate the media_item layout through the data-binding runtime.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutIds2;
import app.tiles.viewmodel.LiveVodItemViewModel;

public abstract class MediaItemBinding extends ViewDataBinding {

    // variables
    protected LiveVodItemViewModel item;

    protected MediaItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Uses DataBindingUtil's default component. The result is cast, so the layout must produce a
     * MediaItemBinding subclass.
     */
    public static MediaItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MediaItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        // attachToParent follows LayoutInflater rules: true adds the view to parent, while false
        // only takes layout parameters from it.
        return (MediaItemBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds2.media_item, parent, attachToParent, bindingComponent);
    }

    public abstract void setItem(LiveVodItemViewModel Item);

    public LiveVodItemViewModel getItem() {
        return item;
    }
}
