/*
 * Binds a VideoItemViewModel to a constraint-layout tile of text views, two images and a Flag, and
 * passes taps on the inner rootLayout to the view model's pausePlayer. handleFieldChange turns
 * property changes on the observed view model into dirty bits. executeBindings takes those bits,
 * reads only the values whose masks match, and hands them to view setters and BindingAdapters
 * helpers. Bit 1 marks a new view model and bit 16384 a full invalidation; each mask contains
 * 16384, and bit 16384 alone also installs the click listener.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.DrawableBindingAdapter;
import binding.TextBindingAdapter;
import click.ActionClickListener;
import app.markdown.MarkdownFormatter;
import app.res.AttrIds;
import app.res.BindingAdapters;
import app.res.DimenIds;
import app.res.ViewIds;
import app.video.VideoItemViewModel;

import com.renvivex.commonui.widgets.dg.Flag;

public class FlagTileBinding extends ItemFlagBinding implements ActionClickListener.ClickHandler {

    private static final SparseIntArray sViewsWithIds;

    static {
        // Views that carry ids but no binding expressions get fixed slots after the bound ones:
        // guideline at 10 and divider at 11, out of the 12 slots mapBindings fills.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.guideline, 10);
        sViewsWithIds.put(ViewIds.divider, 11);
    }

    /**
     * A single listener instance, attached to rootLayout whenever bit 16384 is processed.
     */
    private final View.OnClickListener mCallback;
    /**
     * The outer layout root in slot 0, separate from the rootLayout field taken from slot 7.
     */
    private final ConstraintLayout mRootLayout;

    // bit mask of the properties whose bindings must be re-run
    private long mDirtyFlags;

    public FlagTileBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private FlagTileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives the mapped views in its own constructor order, so the array
        // indices here, not the field names, decide which view each field holds.
        super(bindingComponent, root, 1, (TextView) bindings[9], (TextView) bindings[2], (View) bindings[11], (ImageView) bindings[1], (ImageView) bindings[8], (Flag) bindings[4], (TextView) bindings[5], (TextView) bindings[3], (TextView) bindings[6], (Guideline) bindings[10], (ConstraintLayout) bindings[7]);
        this.mDirtyFlags = -1L;
        // Each bound view's tag is cleared once mapBindings has located it; the guideline and
        // divider are left untouched.
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.leadingIconView.setTag(null);
        this.trailingIconView.setTag(null);
        this.flagView.setTag(null);
        this.valueView.setTag(null);
        this.labelView.setTag(null);
        this.captionView.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The listener is built with this binding as its ClickHandler and id 1; onClick below
        // ignores both the id and the view.
        this.mCallback = new ActionClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Turns a changed property id into dirty bits, one bit per property from 2 to 2048, with
     * actionLabel at 4096. state sets 6144, so it refreshes both the placeholder icon (2048) and
     * the action label (4096). Unknown ids return false.
     */
    private boolean handleFieldChange(VideoItemViewModel videoItemViewModel, int i) {
        if (i == AttrIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (i == AttrIds.formattedDuration) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (i == AttrIds.enabled) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (i == AttrIds.title) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (i == AttrIds.subtitle) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (i == AttrIds.statusText) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        } else if (i == AttrIds.showBadge) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        } else if (i == AttrIds.layoutType) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        } else if (i == AttrIds.timeLabel) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        } else if (i == AttrIds.timeLabelVisible) {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            return true;
        } else if (i == AttrIds.description) {
            synchronized (this) {
                this.mDirtyFlags |= 1024;
            }
            return true;
        } else if (i == AttrIds.placeholderIcon) {
            synchronized (this) {
                this.mDirtyFlags |= 2048;
            }
            return true;
        } else if (i == AttrIds.state) {
            synchronized (this) {
                this.mDirtyFlags |= 6144;
            }
            return true;
        } else if (i != AttrIds.actionLabel) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4096;
            }
            return true;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        // Only slot 0, registered by setItemViewModel, is observed.
        if (i != 0) {
            return false;
        }
        return handleFieldChange((VideoItemViewModel) obj, i2);
    }

    @Override // click.ActionClickListener.ClickHandler
    public final void onClick(int i, View view) {
        // A tap with no bound view model does nothing.
        VideoItemViewModel videoItemViewModel = this.itemViewModel;
        if (videoItemViewModel != null) {
            videoItemViewModel.pausePlayer();
        }
    }

    @Override
    public void setItemViewModel(VideoItemViewModel videoItemViewModel) {
        // Points the slot-0 observer at the new view model.
        updateRegistration(0, videoItemViewModel);
        this.itemViewModel = videoItemViewModel;
        synchronized (this) {
            // Bit 1 is in every mask below except the click-listener one, so a new view model
            // reapplies all displayed values but leaves the listener as it is.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(AttrIds.viewModel);
        super.requestRebind();
    }

    /**
     * Replaces all pending bits with 16384, which every mask contains, so the next pass rebinds
     * every view and sets the click listener again.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16384;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long j;
        String str;
        MarkdownFormatter.MarkdownElementStyles markdownElementStyles;
        String str2;
        boolean z3;
        String str3;
        String str4;
        Integer layoutType;
        String str6;
        int i;
        boolean z;
        boolean z2;
        Drawable drawable;
        String str5;
        boolean z4 = false;
        String str7;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        VideoItemViewModel videoItemViewModel = this.itemViewModel;
        // 32767 covers bits 0 to 14; when none is set, every value keeps its default and no setter
        // below fires.
        if ((32767 & j) != 0) {
            // 16393 is 16384 + 8 + 1. The title and its markdown styles are read together, and the
            // styles are built from the root view's context on each such pass.
            if ((j & 16393) == 0 || videoItemViewModel == null) {
                str = null;
                markdownElementStyles = null;
            } else {
                str = videoItemViewModel.getTitle();
                markdownElementStyles = videoItemViewModel.createAdapter(getRoot().getContext());
            }
            if ((j & 16417) == 0 || videoItemViewModel == null) {
                str2 = null;
            } else {
                str2 = videoItemViewModel.getStatusText();
            }
            if ((j & 16449) == 0 || videoItemViewModel == null) {
                z3 = false;
            } else {
                z3 = videoItemViewModel.isShowBadge();
            }
            if ((j & 20481) == 0 || videoItemViewModel == null) {
                str3 = null;
            } else {
                str3 = videoItemViewModel.getActionLabel();
            }
            if ((j & 17409) == 0 || videoItemViewModel == null) {
                str4 = null;
            } else {
                str4 = videoItemViewModel.getDescription();
            }
            if ((j & 16513) == 0 || videoItemViewModel == null) {
                layoutType = null;
            } else {
                layoutType = videoItemViewModel.getLayoutType();
            }
            if ((j & 16401) == 0 || videoItemViewModel == null) {
                str6 = null;
            } else {
                str6 = videoItemViewModel.getSubtitle();
            }
            // Mask 16385 has no property bit, so playback visibility is re-read only for a new
            // view model or a full invalidation, never for a single property change.
            if ((j & 16385) == 0 || videoItemViewModel == null) {
                i = 0;
            } else {
                i = videoItemViewModel.getPlaybackVisibility();
            }
            // Unlike the other values, a null view model yields true here: isEnabled is taken as
            // false, so z = !false = true, and fadeView receives true.
            if ((j & 16389) != 0) {
                if (videoItemViewModel != null) {
                    z2 = videoItemViewModel.isEnabled();
                } else {
                    z2 = false;
                }
                z = !z2;
            } else {
                z = false;
            }
            if ((j & 18433) == 0 || videoItemViewModel == null) {
                drawable = null;
            } else {
                drawable = videoItemViewModel.getPlaceholderIcon();
            }
            if ((j & 16641) == 0 || videoItemViewModel == null) {
                str5 = null;
            } else {
                str5 = videoItemViewModel.getTimeLabel();
            }
            // z4 starts false and the else branch does not reset it, so without a view model
            // setVisibleWhen on valueView receives false.
            if ((j & 16897) != 0 && videoItemViewModel != null) {
                z4 = videoItemViewModel.isShowStartTime();
            }
            if ((j & 16387) == 0 || videoItemViewModel == null) {
                str7 = null;
            } else {
                str7 = videoItemViewModel.getFormattedDuration();
            }
            if ((j & 24577) != 0 && videoItemViewModel != null) {
                videoItemViewModel.getVideoItem();
            }
        } else {
            str = null;
            markdownElementStyles = null;
            str2 = null;
            str3 = null;
            str4 = null;
            str7 = null;
            layoutType = null;
            str6 = null;
            drawable = null;
            str5 = null;
            z = false;
            i = 0;
            z3 = false;
        }
        // titleView shows the action label and is refreshed by an actionLabel or a state change,
        // both of which set bit 4096.
        if ((j & 20481) != 0) {
            TextBindingAdapter.setText(this.titleView, str3);
        }
        if ((j & 16393) != 0) {
            BindingAdapters.setMarkdownText(this.subtitleView, str, markdownElementStyles);
        }
        if ((j & 16389) != 0) {
            BindingAdapters.fadeView(this.leadingIconView, z);
        }
        // Bit 2 (formattedDuration) drives the leading icon. The duration string goes to
        // loadResizedImage together with the leadingIconSize dimension, which getDimension returns
        // in pixels.
        if ((j & 16387) != 0) {
            ImageView imageView = this.leadingIconView;
            BindingAdapters.loadResizedImage(imageView, str7, imageView.getResources().getDimension(DimenIds.leadingIconSize), null);
        }
        if ((j & 18433) != 0) {
            DrawableBindingAdapter.setDrawable(this.trailingIconView, drawable);
        }
        // The int from getPlaybackVisibility is used directly; with no view model it is 0, which
        // equals View.VISIBLE.
        if ((j & 16385) != 0) {
            this.trailingIconView.setVisibility(i);
        }
        if ((j & 16417) != 0) {
            // flagView takes status text from bit 32, visibility from isShowBadge on bit 64 and
            // mode from getLayoutType on bit 128, and each is refreshed on its own.
            TextBindingAdapter.setText(this.flagView, str2);
        }
        if ((j & 16449) != 0) {
            BindingAdapters.setVisibleWhen(this.flagView, z3);
        }
        if ((j & 16513) != 0) {
            this.flagView.setMode(layoutType);
        }
        if ((j & 16641) != 0) {
            TextBindingAdapter.setText(this.valueView, str5);
        }
        if ((j & 16897) != 0) {
            BindingAdapters.setVisibleWhen(this.valueView, z4);
        }
        if ((j & 16401) != 0) {
            TextBindingAdapter.setText(this.labelView, str6);
        }
        if ((j & 17409) != 0) {
            TextBindingAdapter.setText(this.captionView, str4);
        }
        // Bit 16384 is set only by invalidateAll, so the listener is attached on the first pass
        // and after each full invalidation, not when the view model changes.
        if ((j & 16384) != 0) {
            this.rootLayout.setOnClickListener(this.mCallback);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only AttrIds.itemViewModel is accepted; a value of another type fails the cast with
        // ClassCastException.
        if (AttrIds.itemViewModel == variableId) {
            setItemViewModel((VideoItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
