/*
 * Abstract binding for a layout holding one Lottie animation view and a LaunchViewModel slot;
 * getAnimationModel returns the protected field, so it yields only what a subclass's
 * setAnimationModel stores there.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import app.launch.LaunchViewModel;

public abstract class AnimationBinding extends ViewDataBinding {

    public final LottieAnimationView animation;

    protected LaunchViewModel animationModel;

    protected AnimationBinding(Object _bindingComponent, View _root, int _localFieldCount, LottieAnimationView animation) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animation = animation;
    }

    public abstract void setAnimationModel(LaunchViewModel animationModel);

    public LaunchViewModel getAnimationModel() {
        return animationModel;
    }

}
