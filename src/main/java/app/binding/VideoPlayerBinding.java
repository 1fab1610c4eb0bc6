/*
 * Abstract data-binding base for a layout containing a VideoPlayerView. It exposes the player view
 * and the bound VideoItemViewModel, and subclasses implement setViewModel.
 */
package app.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.player.video.VideoItemViewModel;

import com.renvivex.commonui.widgets.VideoPlayerView;

public abstract class VideoPlayerBinding extends ViewDataBinding {
  public final VideoPlayerView playerView;

  protected VideoItemViewModel viewModel;

  protected VideoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VideoPlayerView playerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playerView = playerView;
  }

  public abstract void setViewModel(@Nullable VideoItemViewModel viewModel);

  @Nullable
  public VideoItemViewModel getViewModel() {
    return viewModel;
  }
}
