/*
 * Abstract data-binding holder that keeps final references to six views of a card: two images, two
 * text views and two SingleButton widgets. A concrete subclass finds the views and passes them in.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.renvivex.commonui.widgets.dg.SingleButton;

public abstract class CardActionsBinding extends ViewDataBinding {

    public final ImageView logoImage;
    public final SingleButton primaryButton;
    public final SingleButton secondaryButton;
    public final TextView titleText;
    public final ImageView iconImage;
    public final TextView supportingText;
    /**
     * Arguments are matched by position only: logo, primary, secondary, title, icon, then
     * supporting text. A subclass that swaps two views of the same type binds the wrong one.
     */
    protected CardActionsBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ImageView, SingleButton SingleButton, SingleButton SingleButton2, TextView TextView, ImageView ImageView2, TextView TextView2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logoImage = ImageView;
        this.primaryButton = SingleButton;
        this.secondaryButton = SingleButton2;
        this.titleText = TextView;
        this.iconImage = ImageView2;
        this.supportingText = TextView2;
    }
}
