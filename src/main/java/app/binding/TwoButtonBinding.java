/*
 * Base for a two-button layout bound to a CountdownPrompt: it exposes both buttons as public
 * fields, keeps the prompt in a protected field for getViewModel, and requires a subclass to
 * implement setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import app.game.CountdownPrompt;

abstract public class TwoButtonBinding extends androidx.databinding.ViewDataBinding  {

    public final Button firstButton;
    public final Button secondButton;

    protected CountdownPrompt viewModel;

    protected TwoButtonBinding(Object component, View root, int i, Button firstButton, Button secondButton
    ) {
        super(component, root, i);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    public abstract void setViewModel(CountdownPrompt viewModel);

    public CountdownPrompt getViewModel() {
        return viewModel;
    }
}
