/*
 * Static helper that sets the given drawable as the image view's content.
 */
package binding;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableBindingAdapter {

    public static void setDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
