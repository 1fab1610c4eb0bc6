/*
 * Binds a HighlightsViewModel, held in mData, to a ScoresHighlightVodItemCell and an icon view.
 * The icon is VISIBLE while the model is focused and GONE otherwise, and the other model getters
 * feed cell setters such as setLeagueName and setGameDate. Every observed property has its own
 * dirty bit. executeBindings guards each getter and its setter with a mask made of that bit, 0x1
 * for the whole model and 0x40000 for invalidation, so a single property change calls only its own
 * setter. setData and invalidateAll start full refreshes.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.AttrIds;
import app.tiles.viewmodel.HighlightsViewModel;

import com.renvivex.commonui.widgets.cell.ScoresHighlightVodItemCell;

public class ScoresHighlightVodItemBinding extends IconBinding {
  /**
   * Null because every view used here is found through binding tags.
   */
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  private final ScoresHighlightVodItemCell itemCell;

  // dirty flag
  private  long dirtyFlags = -1L;

  public ScoresHighlightVodItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }
  /**
   * Slot 0 is the root FrameLayout, slot 1 the icon passed to IconBinding and slot 2 the cell;
   * local field 0 observes the model.
   */
  private ScoresHighlightVodItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (ImageView) bindings[1]
        );
    this.iconView.setTag(null);
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.itemCell = (ScoresHighlightVodItemCell) bindings[2];
    this.itemCell.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeData((HighlightsViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * Bits: 0x1 whole model, 0x2 focused, 0x4 subheadline, 0x8 description, 0x10 footer, 0x20
   * selected, 0x40 itemDuration, 0x80 badge, 0x100 credit, 0x200 label, 0x400 visible, 0x800
   * layoutType, 0x1000 itemDescription, 0x2000 tag, 0x4000 formattedDate, 0x8000 headline, 0x10000
   * caption. An unknown id returns false.
   */
  private boolean onChangeData(HighlightsViewModel object, int fieldId) {
    if (fieldId == AttrIds._all) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == AttrIds.focused) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == AttrIds.scoresHighlight) {
      synchronized(this) {
          // 0x1f3dc is the OR of the subheadline, description, footer, itemDuration, badge,
          // credit, label, itemDescription, tag, formattedDate, headline and caption bits. A
          // scoresHighlight change therefore refreshes those setters, while the icon, setChecked,
          // setPlaying and setRowLayoutType, whose bits are absent, keep their values.
          dirtyFlags |= 0x1f3dcL;
      }
      return true;
    }
    else if (fieldId == AttrIds.highlightsSubheadline) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == AttrIds.highlightsDescription) {
      synchronized(this) {
          dirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == AttrIds.highlightsFooter) {
      synchronized(this) {
          dirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == AttrIds.selected) {
      synchronized(this) {
          dirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == AttrIds.itemDuration) {
      synchronized(this) {
          dirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == AttrIds.highlightsBadge) {
      synchronized(this) {
          dirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == AttrIds.highlightsCredit) {
      synchronized(this) {
          dirtyFlags |= 0x100L;
      }
      return true;
    }
    else if (fieldId == AttrIds.highlightsLabel) {
      synchronized(this) {
          dirtyFlags |= 0x200L;
      }
      return true;
    }
    else if (fieldId == AttrIds.visible) {
      synchronized(this) {
          dirtyFlags |= 0x400L;
      }
      return true;
    }
    else if (fieldId == AttrIds.layoutType) {
      synchronized(this) {
          dirtyFlags |= 0x800L;
      }
      return true;
    }
    else if (fieldId == AttrIds.itemDescription) {
      synchronized(this) {
          dirtyFlags |= 0x1000L;
      }
      return true;
    }
    else if (fieldId == AttrIds.highlightsTag) {
      synchronized(this) {
          dirtyFlags |= 0x2000L;
      }
      return true;
    }
    else if (fieldId == AttrIds.formattedDate) {
      synchronized(this) {
          dirtyFlags |= 0x4000L;
      }
      return true;
    }
    else if (fieldId == AttrIds.highlightsHeadline) {
      synchronized(this) {
          dirtyFlags |= 0x8000L;
      }
      return true;
    }
    else if (fieldId == AttrIds.highlightsCaption) {
      synchronized(this) {
          dirtyFlags |= 0x10000L;
      }
      return true;
    }
    return false;
  }

  /**
   * Any set bit, including 0x40000 from invalidateAll, means a pass is pending.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void setData(@Nullable HighlightsViewModel Data) {
    updateRegistration(0, Data);
    this.mData = Data;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(AttrIds.viewModel);
    super.requestRebind();
  }

  /**
   * Assigns 0x40000 rather than OR-ing it in; every mask includes that bit, so the next pass
   * rewrites every view.
   */
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x40000L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and cleared under the lock, so changes made during the pass set new
    // bits and schedule another pass.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }

    HighlightsViewModel Data = this.mData;
    int viewModelScoresHighlightHighlightsPlayingIndicatorVisibilityGoneShowVisible = 0;
    java.lang.String viewModelScoresHighlightHighlightsHeadline = null;
    java.lang.String viewModelScoresHighlightHighlightsDescription = null;
    java.lang.String viewModelScoresHighlightHighlightsCaption = null;
    java.lang.String viewModelScoresHighlightHighlightsTag = null;
    java.lang.String viewModelScoresHighlightHighlightsCredit = null;
    boolean viewModelScoresHighlightIsVisible = false;
    java.lang.String viewModelScoresHighlightFormattedDate = null;
    boolean viewModelScoresHighlightIsFocused = false;
    java.lang.String viewModelScoresHighlightHighlightsFooter = null;
    java.lang.String viewModelScoresHighlightLayoutType = null;
    java.lang.String viewModelScoresHighlightHighlightsLabel = null;
    java.lang.String viewModelScoresHighlightHighlightsBadge = null;
    java.lang.String viewModelScoresHighlightHighlightsSubheadline = null;
    boolean viewModel1 = false;
    java.lang.String viewModelScoresHighlightItemDuration = null;
    java.lang.String viewModelScoresHighlightItemDescription = null;

    // 0x7ffff spans every bit up to 0x40000. Each getter runs only when its mask hits and the
    // model is non-null; otherwise its value stays null or false, and the setter sharing that mask
    // receives the default.
    if ((dirtyFlags & 0x7ffffL) != 0) {
        // read viewModel != null ? viewModel.getHighlightsHeadline() : null
        viewModelScoresHighlightHighlightsHeadline = ((dirtyFlags & 0x48001L) != 0) && (Data != null) ? Data.getHighlightsHeadline() : null;
        // read viewModel != null ? viewModel.getHighlightsDescription() : null
        viewModelScoresHighlightHighlightsDescription = ((dirtyFlags & 0x40009L) != 0) && (Data != null) ? Data.getHighlightsDescription() : null;
        // read viewModel != null ? viewModel.getHighlightsCaption() : null
        viewModelScoresHighlightHighlightsCaption = ((dirtyFlags & 0x50001L) != 0) && (Data != null) ? Data.getHighlightsCaption() : null;
        // read viewModel != null ? viewModel.getHighlightsTag() : null
        viewModelScoresHighlightHighlightsTag = ((dirtyFlags & 0x42001L) != 0) && (Data != null) ? Data.getHighlightsTag() : null;
        // read viewModel != null ? viewModel.getHighlightsCredit() : null
        viewModelScoresHighlightHighlightsCredit = ((dirtyFlags & 0x40101L) != 0) && (Data != null) ? Data.getHighlightsCredit() : null;
        // read viewModel != null ? viewModel.isVisible() : false
        viewModelScoresHighlightIsVisible = ((dirtyFlags & 0x40401L) != 0) && (Data != null) ? Data.isVisible() : false;
        // read viewModel != null ? viewModel.getFormattedDate() : null
        viewModelScoresHighlightFormattedDate = ((dirtyFlags & 0x44001L) != 0) && (Data != null) ? Data.getFormattedDate() : null;
        // 0x40003 covers focused, model and invalidate. A null model leaves the flag false, so the
        // icon becomes GONE.
        if ((dirtyFlags & 0x40003L) != 0) {
            // read viewModel.isFocused()
            if (Data != null) {
                viewModelScoresHighlightIsFocused = Data.isFocused();
            }
            if ((dirtyFlags & 0x40003L) != 0) {
                if (viewModelScoresHighlightIsFocused) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
            }
            // read viewModel.isFocused() ? View.VISIBLE : View.GONE
            viewModelScoresHighlightHighlightsPlayingIndicatorVisibilityGoneShowVisible = ((viewModelScoresHighlightIsFocused) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // read viewModel != null ? viewModel.getHighlightsFooter() : null
        viewModelScoresHighlightHighlightsFooter = ((dirtyFlags & 0x40011L) != 0) && (Data != null) ? Data.getHighlightsFooter() : null;
        // read viewModel != null ? viewModel.getLayoutType() : null
        viewModelScoresHighlightLayoutType = ((dirtyFlags & 0x40801L) != 0) && (Data != null) ? Data.getLayoutType() : null;
        // read viewModel != null ? viewModel.getHighlightsLabel() : null
        viewModelScoresHighlightHighlightsLabel = ((dirtyFlags & 0x40201L) != 0) && (Data != null) ? Data.getHighlightsLabel() : null;
        // read viewModel != null ? viewModel.getHighlightsBadge() : null
        viewModelScoresHighlightHighlightsBadge = ((dirtyFlags & 0x40081L) != 0) && (Data != null) ? Data.getHighlightsBadge() : null;
        if (((dirtyFlags & 0x60001L) != 0) && (Data != null)) {
            // read viewModel.getItem()
            Data.getItem();
        }
        // read viewModel != null ? viewModel.getHighlightsSubheadline() : null
        viewModelScoresHighlightHighlightsSubheadline = ((dirtyFlags & 0x40005L) != 0) && (Data != null) ? Data.getHighlightsSubheadline() : null;
        // read viewModel != null ? viewModel.isSelected() : false
        viewModel1 = ((dirtyFlags & 0x40021L) != 0) && (Data != null) ? Data.isSelected() : false;
        // read viewModel != null ? viewModel.getItemDuration() : null
        viewModelScoresHighlightItemDuration = ((dirtyFlags & 0x40041L) != 0) && (Data != null) ? Data.getItemDuration() : null;
        // read viewModel != null ? viewModel.getItemDescription() : null
        viewModelScoresHighlightItemDescription = ((dirtyFlags & 0x41001L) != 0) && (Data != null) ? Data.getItemDescription() : null;
    }

    // Example: a focused change sets only 0x2. No other mask here contains 0x2, so only the icon's
    // visibility changes and the cell is untouched.
    if ((dirtyFlags & 0x40003L) != 0) {

        this.iconView.setVisibility(viewModelScoresHighlightHighlightsPlayingIndicatorVisibilityGoneShowVisible);
    }
    // Values go to the cell as follows: subheadline to away logo URL, description to away name,
    // footer to away score, badge to home logo URL, credit to home name, label to home score, tag
    // to league logo URL and caption to game detail.
    if ((dirtyFlags & 0x40005L) != 0) {

        this.itemCell.setAwayTeamLogoUrl(viewModelScoresHighlightHighlightsSubheadline);
    }
    if ((dirtyFlags & 0x40009L) != 0) {

        this.itemCell.setAwayTeamName(viewModelScoresHighlightHighlightsDescription);
    }
    if ((dirtyFlags & 0x40011L) != 0) {

        this.itemCell.setAwayTeamScore(viewModelScoresHighlightHighlightsFooter);
    }
    if ((dirtyFlags & 0x40021L) != 0) {

        this.itemCell.setChecked(viewModel1);
    }
    if ((dirtyFlags & 0x40041L) != 0) {

        this.itemCell.setDuration(viewModelScoresHighlightItemDuration);
    }
    if ((dirtyFlags & 0x40081L) != 0) {

        this.itemCell.setHomeTeamLogoUrl(viewModelScoresHighlightHighlightsBadge);
    }
    if ((dirtyFlags & 0x40101L) != 0) {

        this.itemCell.setHomeTeamName(viewModelScoresHighlightHighlightsCredit);
    }
    if ((dirtyFlags & 0x40201L) != 0) {

        this.itemCell.setHomeTeamScore(viewModelScoresHighlightHighlightsLabel);
    }
    // setPlaying gets isVisible(), not a playing flag; setChecked above gets isSelected().
    if ((dirtyFlags & 0x40401L) != 0) {

        this.itemCell.setPlaying(viewModelScoresHighlightIsVisible);
    }
    if ((dirtyFlags & 0x40801L) != 0) {

        this.itemCell.setRowLayoutType(viewModelScoresHighlightLayoutType);
    }
    if ((dirtyFlags & 0x41001L) != 0) {

        this.itemCell.setThumbnail(viewModelScoresHighlightItemDescription);
    }
    if ((dirtyFlags & 0x42001L) != 0) {

        this.itemCell.setLeagueLogoUrl(viewModelScoresHighlightHighlightsTag);
    }
    if ((dirtyFlags & 0x44001L) != 0) {

        this.itemCell.setGameDate(viewModelScoresHighlightFormattedDate);
    }
    if ((dirtyFlags & 0x48001L) != 0) {

        this.itemCell.setLeagueName(viewModelScoresHighlightHighlightsHeadline);
    }
    if ((dirtyFlags & 0x50001L) != 0) {

        this.itemCell.setGameDetail(viewModelScoresHighlightHighlightsCaption);
    }
  }

  /**
   * Accepts only AttrIds.data; other ids return false.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (AttrIds.data == variableId) {
      setData((HighlightsViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
