/*
 * Every member is an open val, so a subclass overrides only the ones its card uses, and the rest
 * keep the defaults.
 */
package card

import android.graphics.drawable.Drawable
import app.viewmodel.ObservableViewModel
import com.bumptech.glide.request.RequestListener

/**
 * View model of a card layout (AnimatedCardBinding): its click action, thumbnail and loading state.
 * By default the card has no click action and no thumbnail, and is not loading.
 */
abstract class CardViewModel : ObservableViewModel() {

    open val itemClicked: (() -> Unit)? = null

    open val thumbnailUrl: String? = null

    /**
     * A Glide listener for the thumbnail load, left null when the card needs no load callbacks.
     */
    open val thumbnailRequest: RequestListener<Drawable>? = null

    open val isLoading: Boolean = false
}
