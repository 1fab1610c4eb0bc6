/*
 * Abstract data-binding base for the home screen. It holds the two views mapped from the layout
 * and the current home view model. Its static inflate methods build the binding for the HOME
 * layout. Subclasses implement setItem, so getItem returns only what that setter stored.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import app.home.AbstractHomeViewModel;
import app.res.LayoutIds2;
import com.renvivex.commonui.FocusingConstraintLayout;
import com.renvivex.commonui.widgets.home.HomeView;

public abstract class HomeBinding extends androidx.databinding.ViewDataBinding{

    public final HomeView homeView;

    public final FocusingConstraintLayout rootLayout;

    protected AbstractHomeViewModel item;

    protected HomeBinding(Object _bindingComponent, View _root, int _localFieldCount
    , HomeView homeView
    , FocusingConstraintLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.homeView = homeView;
        this.rootLayout = rootLayout;
    }

    public abstract void setItem(AbstractHomeViewModel item);

    public AbstractHomeViewModel getItem() {
        return item;
    }

    /**
     * The parent is null and attach is false, so the caller must add the returned root view to a
     * hierarchy itself.
     */
    public static HomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HomeBinding inflate(LayoutInflater inflater, Object component) {
            return (HomeBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, LayoutIds2.HOME,
                null, false, component);
    }

}
