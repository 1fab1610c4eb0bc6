/*
 * Binds a VideoItemViewModel to a VideoPlayerView by observing eleven LiveData values from the
 * view model plus the view model itself. Each observed object has a local slot from 0 to 11 with
 * its own dirty bit. Change callbacks reach onFieldChange, which routes by slot to a handler that
 * sets that bit. executeBindings later re-reads only the LiveData whose mask matches, re-registers
 * it and pushes its value into the player view. With a null view model every lookup is skipped,
 * and the player receives null, false or 0.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import app.player.video.VideoItemViewModel;
import app.res.AttrIds;
import app.res.BindingAdapters;
import com.renvivex.commonui.widgets.VideoPlayerView;
import player.control.VideoPlayer;

public class VideoPlayerBinding2 extends VideoPlayerBinding {
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bits 0x1 to 0x800 belong to local slots 0 to 11, with slot n using 1 << n. 0x1000 is set
     * only by invalidateAll, and the constructor replaces the -1 start with it.
     */
    private long mDirtyFlags = -1;

    public VideoPlayerBinding2(DataBindingComponent bindingComponent, View root) {
        // Only one view is mapped from the layout: the player view at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private VideoPlayerBinding2(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // 12 reserves local slots 0 to 11 for the objects that onFieldChange switches over.
        super(bindingComponent, root, 12
                , (VideoPlayerView) bindings[0]
                );

        this.playerView.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(VideoItemViewModel ViewModel) {
        // Observes the view model itself in slot 10. Its bit 0x400 appears in every mask, so
        // replacing the view model forces every LiveData to be looked up and registered again on
        // the next pass.
        updateRegistration(10, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(AttrIds.ALL);
        super.requestRebind();
    }
    /**
     * Slot numbers here must agree with the ids passed to updateLiveDataRegistration in
     * executeBindings, and each cast assumes the type registered in that slot. For example, slot 2
     * receives the LiveData from observeTitle and its handler sets 0x4, which selects the
     * setEventTitle block. An unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShowBuffering((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeAdTitle((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeCountdown((androidx.lifecycle.LiveData<String>) object, fieldId);
            case 3 :
                return onChangeEventTitle((androidx.lifecycle.LiveData<String>) object, fieldId);
            case 4 :
                return onChangeLiveFlag((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 5 :
                return onChangeLiveTitle((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 6 :
                return onChangeDuration((androidx.lifecycle.MutableLiveData<Long>) object, fieldId);
            case 7 :
                return onChangeVideoProxy((androidx.lifecycle.LiveData<VideoPlayer>) object, fieldId);
            case 8 :
                return onChangeBufferingFlag((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 9 :
                return onChangeControlsFlag((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 10 :
                return onChangeViewModel((VideoItemViewModel) object, fieldId);
            case 11 :
                return onChangeAdFlag((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to AttrIds.ANY; any other field id returns false and leaves the
     * flags untouched.
     */
    private boolean onChangeViewModel(VideoItemViewModel ViewModel, int fieldId) {
        if (fieldId == AttrIds.ANY) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Slot 5 holds the LiveData from getTitle, so this bit reaches mask 0x1420 and
     * setAdTimeRemaining.
     */
    private boolean onChangeLiveTitle(androidx.lifecycle.MutableLiveData<String> Data, int fieldId) {
        if (fieldId == AttrIds.ANY) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    
    private boolean onChangeShowBuffering(androidx.lifecycle.MutableLiveData<Boolean> Data, int fieldId) {
        if (fieldId == AttrIds.ANY) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    
    private boolean onChangeAdTitle(androidx.lifecycle.MutableLiveData<String> Data, int fieldId) {
        if (fieldId == AttrIds.ANY) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Slot 2 holds observeTitle, so this bit drives setEventTitle.
     */
    private boolean onChangeCountdown(androidx.lifecycle.LiveData<String> Data, int fieldId) {
        if (fieldId == AttrIds.ANY) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    
    private boolean onChangeDuration(androidx.lifecycle.MutableLiveData<Long> Data, int fieldId) {
        if (fieldId == AttrIds.ANY) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Slot 3 holds observeCountdown, so this bit drives setCountdownValue.
     */
    private boolean onChangeEventTitle(androidx.lifecycle.LiveData<String> Data, int fieldId) {
        if (fieldId == AttrIds.ANY) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Slot 4 holds getShowAdTimer, so this bit drives setShowAdTimer.
     */
    private boolean onChangeLiveFlag(androidx.lifecycle.MutableLiveData<Boolean> Data, int fieldId) {
        if (fieldId == AttrIds.ANY) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Slot 11 holds getLiveStream. Bit 0x800 together with 0x400 and 0x1000 forms mask 0x1c00,
     * which drives setLiveVideo.
     */
    private boolean onChangeAdFlag(androidx.lifecycle.MutableLiveData<Boolean> Data, int fieldId) {
        if (fieldId == AttrIds.ANY) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Slot 8 holds observeIsPlaying, so this bit reaches BindingAdapters.setPlayerActive.
     */
    private boolean onChangeBufferingFlag(androidx.lifecycle.LiveData<Boolean> Data, int fieldId) {
        if (fieldId == AttrIds.ANY) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    
    private boolean onChangeControlsFlag(androidx.lifecycle.LiveData<Boolean> Data, int fieldId) {
        if (fieldId == AttrIds.ANY) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    
    private boolean onChangeVideoProxy(androidx.lifecycle.LiveData<VideoPlayer> Data, int fieldId) {
        if (fieldId == AttrIds.ANY) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear in one locked step, so a LiveData change during binding sets fresh bits
        // for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VideoItemViewModel viewModel = this.viewModel;
        androidx.lifecycle.LiveData<Boolean> viewModelShowBuffering = null;
        boolean viewModelShowBufferingGetValue = false;
        androidx.lifecycle.LiveData<String> viewModelAdTitle = null;
        java.lang.String viewModelAdTitleGetValue = null;
        androidx.lifecycle.LiveData<String> viewModelEventTitle = null;
        java.lang.String viewModelEventTitleGetValue = null;
        androidx.lifecycle.LiveData<String> viewModelCountdown = null;
        java.lang.String viewModelCountdownGetValue = null;
        androidx.lifecycle.LiveData<Boolean> viewModelShowAdTimer = null;
        boolean viewModelShowAdTimerGetValue = false;
        androidx.lifecycle.LiveData<String> viewModelAdTimeRemaining = null;
        java.lang.String viewModelAdTimeRemainingGetValue = null;
        androidx.lifecycle.LiveData<Long> viewModelDuration = null;
        long viewModelDurationGetValue = 0;
        androidx.lifecycle.LiveData<VideoPlayer> viewModelVideoProxy = null;
        VideoPlayer viewModelVideoProxyGetValue = null;
        androidx.lifecycle.LiveData<Boolean> viewModelIsPlaying = null;
        boolean viewModelIsPlayingGetValue = false;
        androidx.lifecycle.LiveData<Boolean> viewModelControlsFlag = null;
        boolean viewModelControlsFlagGetValue = false;
        androidx.lifecycle.LiveData<Boolean> viewModelLiveStream = null;
        boolean viewModelLiveStreamGetValue = false;

        // 0x1fff covers all thirteen bits, so the reading phase is skipped only when nothing is
        // dirty.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // Every block follows the same pattern. It fetches the LiveData from the view model,
            // moves the slot's registration to it (dropping the observer on whatever the slot held
            // before), and then reads the current value. Mask 0x1401 combines this slot's 0x1,
            // 0x400 for a new view model, and 0x1000 for invalidateAll.
            if ((dirtyFlags & 0x1401L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.visible
                        viewModelShowBuffering = viewModel.getVisible();
                    }
                    // Registering a null LiveData also clears the slot, so a previous view model's
                    // LiveData stops triggering rebinds. In androidx data binding, LiveData is
                    // only observed once a lifecycle owner is set on the binding.
                    updateLiveDataRegistration(0, viewModelShowBuffering);


                    // safeUnbox turns a missing LiveData or a null value into false, so
                    // setShowBuffering never receives null.
                    viewModelShowBufferingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowBuffering != null ? viewModelShowBuffering.getValue() : null);
            }
            if ((dirtyFlags & 0x1402L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.secondaryTitle
                        viewModelAdTitle = viewModel.getSecondaryTitle();
                    }
                    updateLiveDataRegistration(1, viewModelAdTitle);


                    if (viewModelAdTitle != null) {
                        viewModelAdTitleGetValue = viewModelAdTitle.getValue();
                    }
            }
            if ((dirtyFlags & 0x1404L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelEventTitle = viewModel.observeTitle();
                    }
                    updateLiveDataRegistration(2, viewModelEventTitle);


                    if (viewModelEventTitle != null) {
                        viewModelEventTitleGetValue = viewModelEventTitle.getValue();
                    }
            }
            if ((dirtyFlags & 0x1408L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.countdown
                        viewModelCountdown = viewModel.observeCountdown();
                    }
                    updateLiveDataRegistration(3, viewModelCountdown);


                    if (viewModelCountdown != null) {
                        viewModelCountdownGetValue = viewModelCountdown.getValue();
                    }
            }
            if ((dirtyFlags & 0x1410L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showAdTimer
                        viewModelShowAdTimer = viewModel.getShowAdTimer();
                    }
                    updateLiveDataRegistration(4, viewModelShowAdTimer);


                    viewModelShowAdTimerGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowAdTimer != null ? viewModelShowAdTimer.getValue() : null);
            }
            if ((dirtyFlags & 0x1420L) != 0) {

                    if (viewModel != null) {
                        viewModelAdTimeRemaining = viewModel.getTitle();
                    }
                    updateLiveDataRegistration(5, viewModelAdTimeRemaining);


                    if (viewModelAdTimeRemaining != null) {
                        viewModelAdTimeRemainingGetValue = viewModelAdTimeRemaining.getValue();
                    }
            }
            if ((dirtyFlags & 0x1440L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.resumeMillis
                        viewModelDuration = viewModel.getResumeMillis();
                    }
                    updateLiveDataRegistration(6, viewModelDuration);


                    // A null resume value becomes 0 here, so setDurationAsMillis gets 0 rather
                    // than failing on unboxing.
                    viewModelDurationGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDuration != null ? viewModelDuration.getValue() : null);
            }
            if ((dirtyFlags & 0x1480L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.playerState
                        viewModelVideoProxy = viewModel.observePlayerState();
                    }
                    updateLiveDataRegistration(7, viewModelVideoProxy);


                    if (viewModelVideoProxy != null) {
                        viewModelVideoProxyGetValue = viewModelVideoProxy.getValue();
                    }
            }
            if ((dirtyFlags & 0x1500L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isPlaying
                        viewModelIsPlaying = viewModel.observeIsPlaying();
                    }
                    updateLiveDataRegistration(8, viewModelIsPlaying);


                    viewModelIsPlayingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsPlaying != null ? viewModelIsPlaying.getValue() : null);
            }
            if ((dirtyFlags & 0x1600L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.controlsFlag
                        viewModelControlsFlag = viewModel.observeControlsFlag();
                    }
                    updateLiveDataRegistration(9, viewModelControlsFlag);


                    viewModelControlsFlagGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelControlsFlag != null ? viewModelControlsFlag.getValue() : null);
            }
            if ((dirtyFlags & 0x1c00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.liveStream
                        viewModelLiveStream = viewModel.getLiveStream();
                    }
                    updateLiveDataRegistration(11, viewModelLiveStream);


                    viewModelLiveStreamGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLiveStream != null ? viewModelLiveStream.getValue() : null);
            }
        }
        // The push phase uses the same masks as the read phase. Example: a new value in slot 6
        // sets only 0x40. Since 0x40 & 0x1440 is nonzero, only getResumeMillis is re-read and
        // setDurationAsMillis called. Every other setter is skipped, even though its local value
        // stayed at its default.
        if ((dirtyFlags & 0x1401L) != 0) {

            this.playerView.setShowBuffering(viewModelShowBufferingGetValue);
        }
        if ((dirtyFlags & 0x1480L) != 0) {

            this.playerView.setVideoPlayerProxy(viewModelVideoProxyGetValue);
        }
        if ((dirtyFlags & 0x1402L) != 0) {

            this.playerView.setControllerTitle(viewModelAdTitleGetValue);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {

            this.playerView.setLiveVideo(viewModelLiveStreamGetValue);
        }
        if ((dirtyFlags & 0x1440L) != 0) {

            this.playerView.setDurationAsMillis(viewModelDurationGetValue);
        }
        if ((dirtyFlags & 0x1410L) != 0) {

            this.playerView.setShowAdTimer(viewModelShowAdTimerGetValue);
        }
        if ((dirtyFlags & 0x1420L) != 0) {

            this.playerView.setAdTimeRemaining(viewModelAdTimeRemainingGetValue);
        }
        // The isPlaying and controls values go through BindingAdapters helpers rather than a
        // setter on the view.
        if ((dirtyFlags & 0x1500L) != 0) {

            BindingAdapters.setPlayerActive(this.playerView, viewModelIsPlayingGetValue);
        }
        if ((dirtyFlags & 0x1600L) != 0) {

            BindingAdapters.shrinkVideoPlayer(this.playerView, viewModelControlsFlagGetValue);
        }
        if ((dirtyFlags & 0x1408L) != 0) {

            this.playerView.setCountdownValue(viewModelCountdownGetValue);
        }
        if ((dirtyFlags & 0x1404L) != 0) {

            this.playerView.setEventTitle(viewModelEventTitleGetValue);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any id other than AttrIds.viewModel returns false to report that the variable does not
        // belong to this binding.
        if (AttrIds.viewModel == variableId) {
            setViewModel((VideoItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
