/*
 * Declares the typed view references and the view-model slot for a panel with an icon, thumbnail,
 * title, subtitle and two buttons. A subclass supplies the views through the constructor and
 * implements setViewModel, and getViewModel returns whatever that setter last stored.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.renvivex.commonui.widgets.dg.SingleButton;
import bradaza.BradaZaViewModel;

public abstract class ButtonPanelBinding extends ViewDataBinding {

    /**
     * Holds the view model last passed to setViewModel in ButtonPanelBindingImpl; null until then.
     */
    protected BradaZaViewModel mViewModel;

    public final ImageView iconView;

    public final SingleButton primaryButton;

    public final SingleButton secondaryButton;

    public final ImageView thumbView;

    public final TextView titleText;

    public final TextView subtitleText;

    /**
     * Passes the component, root and observed-field count to ViewDataBinding and keeps each view
     * exactly as given, with no checks.
     */
    protected ButtonPanelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconView, SingleButton primaryButton, SingleButton secondaryButton,
            ImageView thumbView, TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.thumbView = thumbView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setViewModel(BradaZaViewModel viewModel);

    public BradaZaViewModel getViewModel() {
        return mViewModel;
    }
}
