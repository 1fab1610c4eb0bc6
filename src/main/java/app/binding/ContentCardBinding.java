/*
 * Declares typed references to the thirteen views of a content card, plus the TextStyleHolder
 * variable. ContentCardBindingImpl passes the views into the constructor from its mapped slots and
 * implements setViewModel, which stores the holder that getViewModel returns.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.shortcode.TextStyleHolder;
import com.renvivex.commonui.widgets.AnimatedImageView;
import com.renvivex.commonui.widgets.ShortCodeTextView;

public abstract class ContentCardBinding extends ViewDataBinding {

    /**
     * Set by ContentCardBindingImpl.setViewModel and null until that call; the subclass's
     * executeBindings falls back to default values when it is null.
     */
    protected TextStyleHolder mViewModel;
    public final ImageView imageView;
    public final TextView titleText;
    public final AnimatedImageView liveIndicator;
    public final AnimatedImageView badgeView;
    public final ShortCodeTextView shortCodeText;
    public final TextView subtitleText;
    public final TextView durationText;
    public final TextView ratingText;
    public final TextView timeText;
    public final TextView descriptionText;
    public final TextView metaText;
    public final ImageView logoView;
    public final TextView footerText;

    /**
     * Each view is stored exactly as passed. subtitleText, durationText, ratingText, metaText and
     * footerText come from slots the subclass finds by view ID, and the rest come from tagged
     * slots.
     */
    protected ContentCardBinding(
        Object _bindingComponent,
        View _root,
        int _localFieldCount,
        ImageView imageView,
        TextView titleText,
        AnimatedImageView liveIndicator,
        AnimatedImageView badgeView,
        ShortCodeTextView shortCodeText,
        TextView subtitleText,
        TextView durationText,
        TextView ratingText,
        TextView timeText,
        TextView descriptionText,
        TextView metaText,
        ImageView logoView,
        TextView footerText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.titleText = titleText;
        this.liveIndicator = liveIndicator;
        this.badgeView = badgeView;
        this.shortCodeText = shortCodeText;
        this.subtitleText = subtitleText;
        this.durationText = durationText;
        this.ratingText = ratingText;
        this.timeText = timeText;
        this.descriptionText = descriptionText;
        this.metaText = metaText;
        this.logoView = logoView;
        this.footerText = footerText;
    }

    public abstract void setViewModel(TextStyleHolder viewModel);

    public TextStyleHolder getViewModel() {
        return mViewModel;
    }
}
