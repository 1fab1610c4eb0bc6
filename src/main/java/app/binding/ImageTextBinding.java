/*
 * Abstract data-binding base for the image-and-label layout. It exposes both views and the bound
 * SignInViewModel, and subclasses decide how setItem registers and applies the model.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutIds2;

import app.viewmodel.SignInViewModel;

public abstract class ImageTextBinding extends ViewDataBinding {
  public final ImageView image;

  public final TextView label;

  protected SignInViewModel item;

  protected ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.label = label;
  }

  /**
   * Uses the app-wide default binding component.
   */
  @NonNull
  public static ImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding; the cast assumes that binding
    // is an ImageTextBinding.
    return (ImageTextBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds2.imageTextItem, root, attachToRoot, component);
  }

  @Nullable
  public SignInViewModel getItem() {
    return item;
  }

  public abstract void setItem(@Nullable SignInViewModel item);
}
