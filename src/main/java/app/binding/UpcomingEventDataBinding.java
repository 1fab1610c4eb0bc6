/*
 * Abstract base that stores the bound LiveItemViewModel in item for subclasses and getItem,
 * leaving setItem to the concrete binding.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.liveevents.LiveItemViewModel;

public abstract class UpcomingEventDataBinding extends ViewDataBinding {
    protected LiveItemViewModel item;

    protected UpcomingEventDataBinding(Object obj, View view, int i) {
        super(obj, view, i);
    }

    public abstract void setItem(LiveItemViewModel liveItemViewModel);

    public LiveItemViewModel getItem() {
        return item;
    }
}
