/*
 * Plain view binding for the single-button item layout. It finds icon, button and label under a
 * ConstraintLayout root and fails fast with the resource name of any missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds2;
import app.res.ViewIds;

import com.renvivex.commonui.widgets.dg.SingleButton;

import androidx.viewbinding.ViewBindings;

public final class SingleButtonItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final SingleButton button;

  @NonNull
  public final TextView label;

  private SingleButtonItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull SingleButton button, @NonNull TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.button = button;
    this.label = label;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that a non-null parent still supplies layout params, then adds
   * the root itself; attachToParent true needs a non-null parent because addView is called on it.
   */
  @NonNull
  public static SingleButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds2.singleButtonItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up icon, button and label in that order. id always holds the id being searched, so
   * breaking out of the labelled block reports the first missing view. A root that is not a
   * ConstraintLayout fails the cast.
   */
  @NonNull
  public static SingleButtonItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.button;
      SingleButton button = (SingleButton) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.label;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new SingleButtonItemBinding((ConstraintLayout) rootView, icon, button, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
