/*
 * Binds a CardViewModel to a score-card layout. The animated image and playing label get the
 * negated loading flag, the thumbnail is loaded through BindingAdapters with the model's URL and
 * request listener, and clicks on the root call the model's itemClicked function. Model changes
 * and setViewModel set bits in dirtyFlags, and requestRebind schedules executeBindings. That pass
 * clears the bits and touches only the views whose masks they hit. The constructor runs
 * invalidateAll, so the first pass also attaches the click listener.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.AttrIds;
import app.res.BindingAdapters;
import app.res.ViewIds;

import callback.ActionClickListener;

import card.CardViewModel;

import com.renvivex.commonui.widgets.AnimatedImageView;

import kotlin.jvm.functions.Function0;

import com.bumptech.glide.request.RequestListener;

import kotlin.Unit;

public class AnimatedCardBinding extends ScoreCardBinding implements ActionClickListener.ClickHandler {
  /**
   * Gives views that have ids but no binding tags their slots, 5 to 12, in the 13-slot array built
   * by mapBindings; slots 0 to 4 come from the layout's binding tags.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.badgeText, 5);
    sViewsWithIds.put(ViewIds.scoreText, 6);
    sViewsWithIds.put(ViewIds.subtitleText, 7);
    sViewsWithIds.put(ViewIds.timeText, 8);
    sViewsWithIds.put(ViewIds.leagueText, 9);
    sViewsWithIds.put(ViewIds.durationText, 10);
    sViewsWithIds.put(ViewIds.dateText, 11);
    sViewsWithIds.put(ViewIds.titleText, 12);
  }

  // variables
  @Nullable
  private final View.OnClickListener onClickCallback;

  // dirty flag
  private  long dirtyFlags = -1L;

  public AnimatedCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }
  /**
   * Passes the mapped views in ScoreCardBinding's parameter order, with one observed slot (local
   * field 0) for the view model, then clears the binding tags. onClickCallback is created before
   * invalidateAll so it exists when the 0x10 pass attaches it.
   */
  private AnimatedCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (AnimatedImageView) bindings[3]
        , (TextView) bindings[12]
        , (TextView) bindings[7]
        , (TextView) bindings[10]
        , (TextView) bindings[9]
        , (TextView) bindings[11]
        , (TextView) bindings[2]
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[6]
        , (ConstraintLayout) bindings[4]
        , (ImageView) bindings[1]
        , (TextView) bindings[5]
        , (TextView) bindings[8]
        );
    this.animatedImage.setTag(null);
    this.playingText.setTag(null);
    this.contentLayout.setTag(null);
    this.rootLayout.setTag(null);
    this.thumbnailImage.setTag(null);
    setRootTag(root);
    // listeners
    onClickCallback = new ActionClickListener(this, 1);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((CardViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * Bits: 0x1 whole model, 0x2 thumbnailUrl, 0x4 thumbnailRequest, 0x8 loading. Returning true
   * asks the base class for a rebind; an unknown property id returns false and leaves the flags
   * alone.
   */
  private boolean onChangeViewModel(CardViewModel object, int fieldId) {
    if (fieldId == AttrIds._all) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == AttrIds.thumbnailUrl) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == AttrIds.thumbnailRequest) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == AttrIds.loading) {
      synchronized(this) {
          dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  /**
   * Reached through onClickCallback on rootLayout. It reads viewModel at click time and invokes
   * itemClicked only when both the model and the function are non-null; otherwise the click does
   * nothing.
   */
  @Override
  public final void onActionClick(int sourceId , View callbackArg0) {
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    // viewModel
    CardViewModel viewModel1 = this.viewModel;
    // viewModel.getItemClicked() != null
    boolean viewModelItemClickedJavaLangObjectNull = false;
    // viewModel.getItemClicked()
    Function0<Unit> viewModelItemClicked = null;


    viewModelJavaLangObjectNull = (viewModel1) != (null);
    if (viewModelJavaLangObjectNull) {

      viewModelItemClicked = viewModel1.getItemClicked();

      viewModelItemClickedJavaLangObjectNull = (viewModelItemClicked) != (null);
      if (viewModelItemClickedJavaLangObjectNull) {
        viewModelItemClicked.invoke();
      }
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * updateRegistration(0, ...) moves observation to the new model so its changes reach
   * onChangeViewModel. Bit 0x1 is in the image and visibility masks but not in 0x10, so a new
   * model, or null, leaves the click listener as it is.
   */
  @Override
  public void setViewModel(@Nullable CardViewModel ViewModel) {
    updateRegistration(0, ViewModel);
    this.viewModel = ViewModel;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(AttrIds.viewModel);
    super.requestRebind();
  }

  /**
   * Assigns 0x10 rather than OR-ing it in; 0x10 lies in every mask in executeBindings, so no
   * pending work is lost.
   */
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and cleared under the lock, so a change that arrives during the pass
    // sets a fresh bit and schedules another pass.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }

    // viewModel != null ? viewModel.getThumbnailUrl() : null
    java.lang.String viewModelThumbnailUrl = null;
    // viewModel
    CardViewModel viewModel = this.viewModel;
    boolean viewModel1IsLoading = false;
    // viewModel != null ? viewModel.getThumbnailRequest() : null
    RequestListener<Drawable> viewModelThumbnailRequest = null;

    if ((dirtyFlags & 0x1fL) != 0) {

        // 0x17 covers model, URL, request and invalidate. URL and listener are read together
        // because one adapter call takes both; with a null model both stay null.
        if (((dirtyFlags & 0x17L) != 0) && (viewModel != null)) {
            // read viewModel.getThumbnailUrl()
            viewModelThumbnailUrl = viewModel.getThumbnailUrl();
            // read viewModel.getThumbnailRequest()
            viewModelThumbnailRequest = viewModel.getThumbnailRequest();
        }
        // 0x19 covers model, loading and invalidate. The flag is negated: a loading model gives
        // false, a model that is not loading or a null model gives true.
        if ((dirtyFlags & 0x19L) != 0) {
            // read viewModel.isLoading()
            if (viewModel != null) {
                viewModel1IsLoading = viewModel.isLoading();
            }
            // read !(viewModel.isLoading())
            viewModel1IsLoading = !viewModel1IsLoading;
        }
    }
    // Example: a loading change sets only 0x8. Since 0x8 & 0x19 is nonzero these two views update,
    // while 0x8 & 0x17 and 0x8 & 0x10 are zero, so the image and the listener are left alone.
    if ((dirtyFlags & 0x19L) != 0) {
        BindingAdapters.setVisibleWhen(this.animatedImage, viewModel1IsLoading);
        BindingAdapters.setVisibleWhen(this.playingText, viewModel1IsLoading);
    }
    if ((dirtyFlags & 0x10L) != 0) {
        this.rootLayout.setOnClickListener(onClickCallback);
    }
    if ((dirtyFlags & 0x17L) != 0) {
        BindingAdapters.loadImageWithListener(this.thumbnailImage, viewModelThumbnailUrl, viewModelThumbnailRequest);
    }
  }

  /**
   * Only AttrIds.viewModel is accepted; any other id returns false and sets nothing.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (AttrIds.viewModel == variableId) {
      setViewModel((CardViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
