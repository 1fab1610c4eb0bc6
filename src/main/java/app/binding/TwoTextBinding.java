/*
 * Exposes the title and subtitle views of a two-text layout as public final fields, set once from
 * the subclass constructor.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

abstract public class TwoTextBinding extends androidx.databinding.ViewDataBinding  {

    public final TextView titleView;
    public final TextView subtitleView;

    protected TwoTextBinding(Object component, View root, int i, TextView titleView, TextView subtitleView
    ) {
        super(component, root, i);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

}
