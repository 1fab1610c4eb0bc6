/*
 * Binds a LaunchViewModel to a LottieAnimationView that is the layout root. The model supplies an
 * animator listener and a pending flag, and LottieStarter uses that flag to decide whether to
 * start playback. setAnimationModel makes this binding the model's observer, and pending-state
 * notifications set a dirty bit. executeBindings reapplies the listener only when the model itself
 * changes or on full invalidation.
 */
package app.binding;

import android.animation.Animator;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.launch.LaunchViewModel;
import app.launch.LottieStarter;
import app.res.AttrIds;
import app.res.BindingAdapters;

import com.airbnb.lottie.LottieAnimationView;

public class LottieAnimationBinding extends AnimationBinding {

    private static final SparseIntArray viewIdMap = null;

    // control flags
    private long dirtyFlags = -1L;

    public LottieAnimationBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, null, viewIdMap));
    }

    private LottieAnimationBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 1
                , (LottieAnimationView) bindings[0]
        );
        // Clears the binding tag that mapBindings used to find this view.
        this.animation.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return markFieldDirty((LaunchViewModel) object, fieldId);
            }
            default:
                return false;
        }
    }

    /**
     * Bit 0 means the model was replaced or all properties changed, bit 1 is animationPending, and
     * bit 2 is full invalidation. Other property ids are ignored.
     */
    private boolean markFieldDirty(
            LaunchViewModel object, int fieldId) {
        if (fieldId == AttrIds._all) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        if (fieldId == AttrIds.animationPending) {
            synchronized (this) {
                dirtyFlags |= 1L << 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setAnimationModel(LaunchViewModel AnimationModel) {
        updateRegistration(0, AnimationModel);
        this.animationModel = AnimationModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(AttrIds.viewModel);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L << 2;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LaunchViewModel animationModel = this.animationModel;
        Animator.AnimatorListener animationModelAnimationListener = null;
        boolean animationModelIsAnimationPending = false;

        // Any dirty bit passes this test, so the pending flag is read on every rebind, while the
        // listener is fetched only for bits 0 and 2. Example: a pending notification gives 0x2.
        // 0x2 & 0x5 = 0 skips the listener, but 0x2 & 0x7 still runs the start check.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x5L) != 0) {
                if (animationModel != null) {
                    animationModelAnimationListener = animationModel.getAnimationListener();
                }
            }

            // A null model leaves the flag false and the listener null.
            if (animationModel != null) {
                animationModelIsAnimationPending = animationModel.isAnimationPending();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Set before startIfNeeded, so if playback starts in this pass, the current listener
            // is already attached.
            BindingAdapters.setLottieListener(this.animation, animationModelAnimationListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            LottieStarter.startIfNeeded(this.animation, animationModelIsAnimationPending);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the animationModel id is accepted; a value of the wrong type fails the cast.
        if (AttrIds.animationModel == variableId) {
            setAnimationModel((LaunchViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
