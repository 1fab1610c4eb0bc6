/*
 * Abstract data-binding base that holds the thirteen views of a score-card layout and the bound
 * CardViewModel. Subclasses such as AnimatedCardBinding fill the fields from their mapped view
 * array and implement setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import card.CardViewModel;

import com.renvivex.commonui.widgets.AnimatedImageView;

public abstract class ScoreCardBinding extends ViewDataBinding {
  public final AnimatedImageView animatedImage;

  public final TextView badgeText;

  public final TextView dateText;

  public final TextView durationText;

  public final ConstraintLayout contentLayout;

  public final TextView leagueText;

  public final TextView playingText;

  public final ConstraintLayout rootLayout;

  public final TextView scoreText;

  public final TextView subtitleText;

  public final ImageView thumbnailImage;

  public final TextView timeText;

  public final TextView titleText;

  /**
   * Written by the subclass's setViewModel and read during binding and click handling.
   */
  protected CardViewModel viewModel;

  /**
   * Parameters come in a different order from the field declarations. AnimatedCardBinding passes
   * its array slots in this parameter order, so reordering the parameters changes which view each
   * field receives.
   */
  protected ScoreCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AnimatedImageView animatedImage, TextView titleText, TextView subtitleText,
      TextView durationText, TextView leagueText, TextView dateText, TextView playingText,
      ConstraintLayout contentLayout, TextView scoreText, ConstraintLayout rootLayout,
      ImageView thumbnailImage, TextView badgeText, TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animatedImage = animatedImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.durationText = durationText;
    this.leagueText = leagueText;
    this.dateText = dateText;
    this.playingText = playingText;
    this.contentLayout = contentLayout;
    this.scoreText = scoreText;
    this.rootLayout = rootLayout;
    this.thumbnailImage = thumbnailImage;
    this.badgeText = badgeText;
    this.timeText = timeText;
  }

  public abstract void setViewModel(@Nullable CardViewModel viewModel);
}
