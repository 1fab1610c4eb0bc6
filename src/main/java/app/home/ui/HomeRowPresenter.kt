/*
 * Presents VideoItem entries as ItemFlagBinding cards sized to their parent. While each card is on
 * screen, its VideoItemViewModel is tied to the home view model's carousel player. bind sets the
 * item. Attaching to the window hooks up the player and watcher. Detaching re-enables the model
 * and unhooks them, and unbinding releases the data binding. Focus anywhere in the card decides
 * whether its view model plays.
 */
package app.home.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.binding.ItemFlagBinding
import app.carousel.HeroCarouselPresenter
import app.home.AbstractHomeViewModel
import app.modules.ComponentProvider
import app.video.VideoItemViewModel
import app.video.model.VideoItem
import android.view.View
import javax.inject.Inject

class HomeRowPresenter(
    private val homeViewModel: AbstractHomeViewModel
): HeroCarouselPresenter() {

    /**
     * attachViewModel works through binding.itemViewModel, which is set only in bind. A holder
     * attached before any bind has nothing hooked up.
     */
    override fun onViewAttachedToWindow(holder: Presenter.ViewHolder) {
        if (holder is HomeRowViewHolder) {
            holder.attachViewModel()
        }
        super.onViewAttachedToWindow(holder)
    }

    /**
     * The model is re-enabled before it is unhooked. detachViewModel clears the injected
     * viewModel, which is the same object bind assigned to the binding.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        if (holder is HomeRowViewHolder) {
            holder.binding.itemViewModel?.setEnabled(true)
            holder.detachViewModel()
        }
        super.onViewDetachedFromWindow(holder)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        if (viewHolder is HomeRowViewHolder) {
            viewHolder.release()
        }
    }

    /**
     * The card takes the parent's current width and height. If the inflated root has no
     * layoutParams, this sizing is skipped.
     */
    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val binding = ItemFlagBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        parent?.let {
            binding.root.layoutParams?.apply {
                width = it.width
                height = it.height
            }
        }
        return HomeRowViewHolder(binding, homeViewModel)
    }

    override fun onBindViewHolder(
        viewHolder: ViewHolder,
        item: Any?
    ) {
        // Items that are not VideoItem are ignored and leave the card's previous content in place.
        if (viewHolder is HomeRowViewHolder && item is VideoItem) {
            viewHolder.bind(item)
        }
    }

    class HomeRowViewHolder(
        val binding: ItemFlagBinding,
        private val homeViewModel: AbstractHomeViewModel
    ): Presenter.ViewHolder(binding.root) {

        /**
         * This is filled in by init through the application's component graph. Each holder keeps
         * one view model and reuses it on every bind.
         */
        @Inject
        lateinit var viewModel: VideoItemViewModel

        /**
         * One listener is shared by root and rootLayout, so a change on either view reports the
         * same card-wide state.
         */
        private val focusListener = View.OnFocusChangeListener { view, hasFocus ->
            onFocusChanged(
                this,
                view,
                hasFocus
            )
        }

        init {
            // The application context must implement ComponentProvider, or this cast throws.
            binding.root.context.applicationContext.let { appContext ->
                (appContext as ComponentProvider).components.injectHomeRowViewHolder(this)
            }
            binding.root.apply {
                setOnFocusChangeListener(focusListener)
            }
            binding.rootLayout.apply{
                setOnFocusChangeListener(focusListener)
            }
        }

        fun bind(item: VideoItem) {
            viewModel.setVideoItem(item)
            binding.itemViewModel = viewModel
            binding.executePendingBindings()
        }

        fun attachViewModel() {
            binding.itemViewModel?.apply {
                setPlayer(homeViewModel.getCarouselHelper())
                setWatcher(homeViewModel)
            }
        }

        fun detachViewModel() {
            viewModel.setPlayer(null)
            viewModel.setWatcher(null)
        }

        fun release() {
            binding.unbind()
        }

        /**
         * Returns true when the root itself is focused or any descendant holds focus.
         */
        private fun hasFocusWithin(root: View): Boolean = root.isFocused || root.findFocus() != null

        companion object {
            /**
             * The view and hasFocus arguments are ignored. Playback is recomputed from the whole
             * card, so a change on either listened view yields the same result.
             */
            private fun onFocusChanged(holder: HomeRowViewHolder, view: View, hasFocus: Boolean) {
                holder.viewModel.setPlaying(holder.hasFocusWithin(holder.binding.root))
            }
        }
    }
}
