/*
 * Holds final references to a root FocusingConstraintLayout and its two fragment containers, set
 * once in the constructor so callers can reach the views directly.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.renvivex.commonui.FocusingConstraintLayout;

public abstract class FragmentContainersDataBinding extends ViewDataBinding {
    public final FocusingConstraintLayout focusLayout;
    public final FragmentContainerView firstContainer;
    public final FragmentContainerView secondContainer;

    /**
     * The argument order is first container, second container, then root layout; swapping the
     * first two would exchange the fields.
     */
    protected FragmentContainersDataBinding(Object obj, View view, int i, FragmentContainerView fragmentContainerView, FragmentContainerView fragmentContainerView2, FocusingConstraintLayout focusingConstraintLayout) {
        super(obj, view, i);
        this.firstContainer = fragmentContainerView;
        this.secondContainer = fragmentContainerView2;
        this.focusLayout = focusingConstraintLayout;
    }
}
