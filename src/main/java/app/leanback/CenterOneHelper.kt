/*
 * Resets a list row's view to full width. It then sizes its grid to a fixed single-card width from
 * resources when the bridge adapter holds exactly one item, and to -1 (MATCH_PARENT) otherwise.
 * Both the grid and the row point next-left focus at themselves, so left focus stays on the row.
 */
package app.leanback

import android.view.ViewGroup
import androidx.leanback.widget.ListRowPresenter
import app.res.DimenIds
import timber.log.Timber

fun ListRowPresenter.ViewHolder.centerOneAcrossIfNecessary() {
  val rowViewLayoutParams = view?.layoutParams
  // A view whose next-left id is its own id keeps left focus from moving out of it.
  getGridView()!!.nextFocusLeftId = getGridView()!!.id
  view.nextFocusLeftId = view.id

  // Reset the width if its been overridden
  if (rowViewLayoutParams != null && rowViewLayoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT) {
    rowViewLayoutParams.apply { width = ViewGroup.LayoutParams.MATCH_PARENT }
    // Reassigning the params makes the view apply the changed width.
    view?.layoutParams = rowViewLayoutParams
  }

  // If there is one item, set the card container width to a specific value
  val containerLayoutParams = getGridView()!!.layoutParams
  val desiredWidth =
    if (getBridgeAdapter()!!.getItemCount() == 1) {
      val res = view.context.resources
      res.getDimensionPixelSize(DimenIds.singleCardWidth)
    } else {
      -1
    }
  // Params are reassigned only on a real change. A second call with one item finds the width
  // already equal and skips the update.
  if (desiredWidth != containerLayoutParams.width) {
    Timber.d("centerOneAcrossIfNecessary - updating layout params: %s - %s",
      desiredWidth, containerLayoutParams.width)
    containerLayoutParams.apply {
      width = desiredWidth
    }
    getGridView()!!.layoutParams = containerLayoutParams
  }
}
