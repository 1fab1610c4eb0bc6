/*
 * Binds a ShowInfoActionViewModel item to a frame layout. The thumbnail is VISIBLE while
 * item.isSelected() is true and GONE otherwise, and titleText gets item.getActionLabel() through
 * TextBindingAdapter. setItem and observed item changes set bits in dirtyFlags. executeBindings
 * clears them and updates only the views whose masks they hit, and the invalidateAll call in the
 * constructor forces one full pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.TextBindingAdapter;

import app.res.AttrIds;
import app.res.ViewIds;

import app.tiles.viewmodel.ShowInfoActionViewModel;

public class FrameImageBinding extends ItemFrameBinding {
  /**
   * The untagged rootLayout goes to slot 3 of the 4-slot array; slots 0 to 2 come from binding
   * tags.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.rootLayout, 3);
  }

  // views
  @NonNull
  private final FrameLayout rootLayout2;

  @NonNull
  private final ImageView thumbnail;

  /**
   * Bits: 0x1 new or wholly changed item, 0x2 selected, 0x4 label or title, 0x10 full
   * invalidation.
   */
  private long dirtyFlags = -1L;

  public FrameImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }
  /**
   * Slot 0 is the layout root and is kept here as rootLayout2, apart from the base class's
   * rootLayout in slot 3.
   */
  private FrameImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (FrameLayout) bindings[3]
        , (TextView) bindings[2]
        );
    this.rootLayout2 = (FrameLayout) bindings[0];
    this.rootLayout2.setTag(null);
    this.thumbnail = (ImageView) bindings[1];
    this.thumbnail.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeItem((ShowInfoActionViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * Label and title share bit 0x4, so a change to either refreshes titleText. Unknown property ids
   * return false.
   */
  private boolean onChangeItem(ShowInfoActionViewModel object, int fieldId) {
    if (fieldId == AttrIds._all) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == AttrIds.selected) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == AttrIds.label) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == AttrIds.title) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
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
   * Re-registers local field 0 on the new item and sets 0x1, which is in both view masks, so both
   * views refresh.
   */
  @Override
  public void setItem(@Nullable ShowInfoActionViewModel item) {
    updateRegistration(0, item);
    this.item = item;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(AttrIds.viewModel);
    super.requestRebind();
  }

  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and cleared under the lock, so changes made during the pass trigger
    // another pass.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }

    // item
    ShowInfoActionViewModel frameItemJavaLangObjectNull = item;
    // item != null && item.isFocused()
    boolean frameItemD = false;
    // item.isFocused() ? View.VISIBLE : View.GONE
    int frameItemDViewVISIBLEViewGONE = 0;
    // item != null ? item.getTitle() : null
    java.lang.String frameItemE = null;

    if ((dirtyFlags & 0x1fL) != 0) {

        if (((dirtyFlags & 0x19L) != 0) && (frameItemJavaLangObjectNull != null)) {
            // read item.getImageUrl()
            frameItemJavaLangObjectNull.getShowInfoAction();
        }
        // 0x13 covers item, selected and invalidate. A null item leaves the flag false, so the
        // thumbnail becomes GONE.
        if ((dirtyFlags & 0x13L) != 0) {
            // read item != null && item.isFocused()
            if (frameItemJavaLangObjectNull != null) {
                frameItemD = frameItemJavaLangObjectNull.isSelected();
            }
            if ((dirtyFlags & 0x13L) != 0) {
                if (frameItemD) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            // read item.isFocused() ? View.VISIBLE : View.GONE
            frameItemDViewVISIBLEViewGONE = ((frameItemD) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // read item != null ? item.getTitle() : null
        frameItemE = ((dirtyFlags & 0x15L) != 0) && (frameItemJavaLangObjectNull != null) ? frameItemJavaLangObjectNull.getActionLabel() : null;
    }
    // Example: a selected change sets only 0x2. Since 0x2 & 0x13 is nonzero the thumbnail updates,
    // while 0x2 & 0x15 is zero, so titleText keeps its text even though the label variable stayed
    // null.
    if ((dirtyFlags & 0x13L) != 0) {
        this.thumbnail.setVisibility(frameItemDViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x15L) != 0) {
        TextBindingAdapter.setText(this.titleText, frameItemE);
    }
  }

  /**
   * Accepts only AttrIds.item; other ids return false.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (AttrIds.item == variableId) {
      setItem((ShowInfoActionViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
