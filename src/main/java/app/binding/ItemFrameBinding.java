/*
 * Abstract data-binding base for the item-frame layout. It holds rootLayout, titleText and the
 * bound ShowInfoActionViewModel. FrameImageBinding extends it and implements setItem with change
 * tracking.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutIds2;
import app.tiles.viewmodel.ShowInfoActionViewModel;

public abstract class ItemFrameBinding extends ViewDataBinding {
  public final FrameLayout rootLayout;

  public final TextView titleText;

  /**
   * Set by the subclass's setItem; getItem returns it unchanged, null included.
   */
  protected ShowInfoActionViewModel item;

  protected ItemFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rootLayout, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }

  @NonNull
  public static ItemFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal returns the binding for LayoutIds2.itemFrame, cast to this base type.
    return (ItemFrameBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds2.itemFrame, root, attachToRoot, component);
  }

  @Nullable
  public ShowInfoActionViewModel getItem() {
    return item;
  }

  public abstract void setItem(@Nullable ShowInfoActionViewModel item);
}
