/*
 * Keeps a content card in step with a TextStyleHolder. Property changes each set one bit in
 * mDirtyFlags: 0x1 for the holder or _all, 0x2 subtitle, 0x4 enabled, 0x8 id, 0x10 imageUrl, 0x20
 * description, 0x40 live, 0x80 title, 0x100 spoilerAlert and 0x200 favorite. invalidateAll sets
 * 0x400. executeBindings then tests one mask per view. Each mask combines 0x400, 0x1 and the bits
 * of the properties that view reads, so only the affected views are re-read and rewritten.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import binding.TextBindingAdapter;
import app.BR;
import app.res.BindingAdapters;
import app.res.DimenIds;
import app.res.ViewIds;
import app.shortcode.TextStyleHolder;
import com.renvivex.commonui.widgets.AnimatedImageView;
import com.renvivex.commonui.widgets.ShortCodeTextView;
import com.bumptech.glide.request.RequestListener;
import app.markdown.MarkdownFormatter.MarkdownElementStyles;

public class ContentCardBindingImpl extends ContentCardBinding {

    /**
     * Five views with IDs go to slots 9–13; slots 0–8 come from binding tags.
     */
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout rootLayout;

    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x400.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.card_footer, 9);
        sViewsWithIds.put(ViewIds.card_subtitle, 10);
        sViewsWithIds.put(ViewIds.card_meta, 11);
        sViewsWithIds.put(ViewIds.card_rating, 12);
        sViewsWithIds.put(ViewIds.card_duration, 13);
    }

    public ContentCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Fourteen slots: the root at 0, tagged views at 1–8, and ID-found views at 9–13.
        this(bindingComponent, root,
            mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }

    private ContentCardBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // The cast order must match the base constructor's parameters; for example, slot 10
        // becomes subtitleText and slot 1 becomes titleText.
        super(bindingComponent, root, 1, (ImageView) bindings[2], (TextView) bindings[1],
            (AnimatedImageView) bindings[5], (AnimatedImageView) bindings[8],
            (ShortCodeTextView) bindings[4], (TextView) bindings[10], (TextView) bindings[13]
            , (TextView) bindings[12]
            , (TextView) bindings[7], (TextView) bindings[3], (TextView) bindings[11],
            (ImageView) bindings[6], (TextView) bindings[9]);
        // Tags are cleared only on the root and the eight tagged views, not on the ones found by
        // ID.
        this.imageView.setTag(null);
        this.titleText.setTag(null);
        this.liveIndicator.setTag(null);
        this.badgeView.setTag(null);
        this.shortCodeText.setTag(null);
        this.timeText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.descriptionText.setTag(null);
        this.logoView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x400 alone is enough for a full refresh, because every view mask in executeBindings
            // includes it.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean acceptedChange;
        switch (localFieldId) {
            case 0:
                acceptedChange = onChangeViewModel((TextStyleHolder) object, fieldId);
                break;
            default:
                acceptedChange = false;
                break;
        }
        return acceptedChange;
    }

    /**
     * Each recognised property sets its own bit and returns true. _all sets 0x1, the same bit
     * setViewModel uses, so a whole-object change refreshes every view.
     */
    private boolean onChangeViewModel(TextStyleHolder ViewModel, int fieldId) {
        boolean recycle;
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            recycle = true;
        } else if (fieldId == BR.subtitle) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            recycle = true;
        } else if (fieldId == BR.enabled) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            recycle = true;
        } else if (fieldId == BR.id) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            recycle = true;
        } else if (fieldId == BR.imageUrl) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            recycle = true;
        } else if (fieldId == BR.description) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            recycle = true;
        } else if (fieldId == BR.live) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            recycle = true;
        } else if (fieldId == BR.title) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            recycle = true;
        } else if (fieldId == BR.spoilerAlert) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            recycle = true;
        } else if (fieldId == BR.favorite) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            recycle = true;
        } else {
            recycle = false;
        }
        return recycle;
    }

    @Override
    public void setViewModel(TextStyleHolder ViewModel) {
        // Observes the holder as field 0, so its property changes reach onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean enabledState = false;
        String shortCodeDescription = null;
        boolean notFavorite = false;
        String subtitleString = null;
        boolean notLive = false;
        String idString = null;
        String title = null;
        RequestListener<Drawable> iconRequest = null;
        String markdownImageUrl = null;
        MarkdownElementStyles markdownStyles = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means changes that arrive mid-pass set bits for the next
            // pass.
            mDirtyFlags = 0;
        }
        TextStyleHolder viewModel = mViewModel;
        // 0x7ff covers all eleven bits, so this block runs on any change.
        if ((dirtyFlags & 0x7ffL) != 0L) {
            if ((dirtyFlags & 0x441L) != 0L) {
                // A null holder counts as not live, which makes notLive true.
                boolean live = (viewModel != null) ? viewModel.isLive() : false;
                notLive = !live;
            }
            // Example: a spoilerAlert change sets 0x100. Only this mask, 0x581, contains that bit,
            // so the icon listener and title are re-read and the logo is reloaded, while every
            // other view is left as it is.
            if (((dirtyFlags & 0x581L) != 0) && viewModel != null) {
                iconRequest = viewModel.getIcon();
                title = viewModel.getTitle();
            }
            if ((dirtyFlags & 0x601L) != 0L) {
                boolean favorite = (viewModel != null) ? viewModel.isFavorite() : false;
                notFavorite = !favorite;
            }
            if (((dirtyFlags & 0x421L) != 0) && viewModel != null) {
                shortCodeDescription = viewModel.getDescription();
            }
            // The text style is rebuilt from the root view's context each time imageUrl or the
            // holder changes.
            if (((dirtyFlags & 0x411L) != 0) && viewModel != null) {
                markdownImageUrl = viewModel.getImageUrl();
                markdownStyles = viewModel.buildTextStyle(getRoot().getContext());
            }
            if (((dirtyFlags & 0x409L) != 0) && viewModel != null) {
                idString = viewModel.getId();
            }
            if (((dirtyFlags & 0x403L) != 0) && viewModel != null) {
                subtitleString = viewModel.getSubtitle();
            }
            if (((dirtyFlags & 0x405L) != 0) && viewModel != null) {
                enabledState = viewModel.isEnabled();
            }
        }
        // Each write below uses the same mask as the read above it, so a view is written only with
        // a value read in this pass; default values appear only when the holder is null.
        if ((dirtyFlags & 0x405L) != 0L) {
            BindingAdapters.setVisibleWhen(this.imageView, enabledState);
        }
        if ((dirtyFlags & 0x409L) != 0) {
            // The width and height are read from dimension resources on every pass through this
            // branch.
            BindingAdapters.loadImageSized(this.imageView, idString,
                this.imageView.getResources().getDimension(DimenIds.image_width),
                this.imageView.getResources().getDimension(DimenIds.image_height));
        }
        if ((dirtyFlags & 0x403L) != 0) {
            TextBindingAdapter.setText(this.titleText, subtitleString);
        }
        // Both views get the same notLive value, one through setVisibleWhen and one through
        // setHiddenWhen.
        if ((dirtyFlags & 0x441L) != 0L) {
            BindingAdapters.setVisibleWhen(this.liveIndicator, notLive);
            BindingAdapters.setHiddenWhen(this.shortCodeText, notLive);
        }
        // The favorite state drives both the badge and the time text from one computed value.
        if ((dirtyFlags & 0x601L) != 0L) {
            BindingAdapters.setVisibleWhen(this.badgeView, notFavorite);
            BindingAdapters.setVisibleWhen(this.timeText, notFavorite);
        }
        if ((dirtyFlags & 0x421L) != 0) {
            TextBindingAdapter.setText(this.shortCodeText, shortCodeDescription);
        }
        if ((0x411L & dirtyFlags) != 0) {
            BindingAdapters.setMarkdownText(this.descriptionText, markdownImageUrl, markdownStyles);
        }
        if ((dirtyFlags & 0x581L) != 0) {
            BindingAdapters.loadImageWithListener(this.logoView, title, iconRequest);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((TextStyleHolder) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
