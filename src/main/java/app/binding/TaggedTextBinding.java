/*
 * Abstract data-binding base that owns one public title TextView and keeps the LeagueTagViewModel
 * in mItem. Subclasses such as StaticTagBinding pass the view up through the constructor. The
 * static inflate methods build the binding for the TAGGED_TEXT layout. setItem is left to the
 * subclass, so getItem returns null until it runs.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.LayoutIds2;
import app.tiles.viewmodel.LeagueTagViewModel;

public abstract class TaggedTextBinding extends androidx.databinding.ViewDataBinding{

    public final TextView mTitleView;

    protected LeagueTagViewModel mItem;

    protected TaggedTextBinding(Object _bindingComponent, View _root, int _localFieldCount
    , TextView mTitleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mTitleView = mTitleView;
    }

    public abstract void setItem(LeagueTagViewModel item);

    public LeagueTagViewModel getItem() {
        return mItem;
    }

    public static TaggedTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static TaggedTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
            return (TaggedTextBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, LayoutIds2.TAGGED_TEXT, root, attachToRoot, component);
    }

}
