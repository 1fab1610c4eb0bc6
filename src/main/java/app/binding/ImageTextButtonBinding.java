/*
 * Holds the icon, action button and text views of a layout as public final fields, each passed in
 * once by a subclass constructor after the base binding is built.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivex.commonui.widgets.dg.SingleButton;

abstract public class ImageTextButtonBinding extends androidx.databinding.ViewDataBinding  {

    public final ImageView iconView;
    public final SingleButton actionButton;
    public final TextView textView;

    protected ImageTextButtonBinding(Object component, View root, int i, ImageView iconView, SingleButton actionButton, TextView textView
    ) {
        super(component, root, i);
        this.iconView = iconView;
        this.actionButton = actionButton;
        this.textView = textView;
    }

}
