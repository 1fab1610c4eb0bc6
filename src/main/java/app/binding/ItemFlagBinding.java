/*
 * Exposes the eleven views of the item_flag layout as public fields and carries one
 * VideoItemViewModel variable, whose setter is left to a subclass. Callers create the binding
 * through inflate, which supplies the default binding component and hands off to
 * inflateWithComponent; there the data binding library inflates LayoutIds2.item_flag and returns
 * the binding it builds for that layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.res.LayoutIds2;
import app.video.VideoItemViewModel;

import com.renvivex.commonui.widgets.dg.Flag;

abstract public class ItemFlagBinding extends androidx.databinding.ViewDataBinding  {

    public final TextView titleView;
    public final TextView subtitleView;
    public final View dividerView;
    public final ImageView leadingIconView;
    public final ImageView trailingIconView;
    public final Flag flagView;
    public final TextView valueView;
    public final TextView labelView;
    public final TextView captionView;
    public final Guideline guideline;
    public final ConstraintLayout rootLayout;

    /**
     * Nothing in this class assigns it, so getItemViewModel returns null unless a subclass stores
     * a value.
     */
    protected VideoItemViewModel itemViewModel;

    protected ItemFlagBinding(Object component, View root, int i, TextView titleView, TextView subtitleView, View dividerView, ImageView leadingIconView, ImageView trailingIconView, Flag flagView, TextView valueView, TextView labelView, TextView captionView, Guideline guideline, ConstraintLayout rootLayout
    ) {
        super(component, root, i);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.dividerView = dividerView;
        this.leadingIconView = leadingIconView;
        this.trailingIconView = trailingIconView;
        this.flagView = flagView;
        this.valueView = valueView;
        this.labelView = labelView;
        this.captionView = captionView;
        this.guideline = guideline;
        this.rootLayout = rootLayout;
    }

    @Deprecated
    public static ItemFlagBinding inflateWithComponent(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachToRoot,
            Object component) {
        // The cast throws ClassCastException unless the binding the library builds for
        // LayoutIds2.item_flag is an ItemFlagBinding; attachToRoot decides whether the inflated
        // view is added to root.
        return (ItemFlagBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, LayoutIds2.item_flag, root, attachToRoot, component);
    }

    public static ItemFlagBinding inflate(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachToRoot) {
        // Uses whatever default component DataBindingUtil holds, so callers of this form need not
        // pass one.
        return inflateWithComponent(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public VideoItemViewModel getItemViewModel() {
        return itemViewModel;
    }

    public abstract void setItemViewModel(VideoItemViewModel viewModel);
}
