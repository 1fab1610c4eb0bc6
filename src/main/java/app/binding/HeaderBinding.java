/*
 * Declares references to a row header view, a title and a ready indicator, plus the
 * ChannelRowViewModel item, and inflates LayoutIds.header through the data-binding library.
 * HeaderBindingImpl fills the fields and implements setItem.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.RowHeaderView;

import app.LayoutIds;
import app.channel.row.ChannelRowViewModel;

public abstract class HeaderBinding extends ViewDataBinding {

    /**
     * Stored by HeaderBindingImpl.setItem and returned by getItem; null before the first set.
     */
    protected ChannelRowViewModel mItem;

    public final RowHeaderView rowHeaderView;

    public final TextView titleText;

    public final TextView readyIndicator;

    protected HeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RowHeaderView rowHeaderView, TextView titleText, TextView readyIndicator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rowHeaderView = rowHeaderView;
        this.titleText = titleText;
        this.readyIndicator = readyIndicator;
    }

    public static HeaderBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Delegates using the library's default binding component.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HeaderBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent, Object component) {
        // The cast holds only if the header layout is bound by a HeaderBinding subclass.
        return (HeaderBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.header, parent, attachToParent, component);
    }

    public abstract void setItem(ChannelRowViewModel item);

    public ChannelRowViewModel getItem() {
        return mItem;
    }
}
