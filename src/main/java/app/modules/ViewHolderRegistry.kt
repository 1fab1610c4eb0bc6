/*
 * Declares the injection entry points used by presenters' view holders and the Glide module. Two
 * getters return shared BuildInfo and LeftNavViewModel objects, and each inject method takes one
 * holder type, or the Glide module, to fill in. How injection is carried out is left to
 * implementations.
 */
package app.modules

import app.build.BuildInfo
import app.home.ui.HomeRowPresenter
import app.res.LeftNavViewModel
import app.tv.presenter.DvrItemPresenter
import app.tv.presenter.LiveItemPresenter
import app.tv.presenter.SignInActionPresenter
import app.tv.presenter.ToggleActionPresenter
import com.renvivex.commonui.glide.CbsGlideModule

interface ViewHolderRegistry {
    fun getBuildInfo(): BuildInfo
    fun getLeftNavViewModel(): LeftNavViewModel
    fun injectToggleActionViewHolder(holder: ToggleActionPresenter.ToggleActionViewHolder)
    fun injectSignInViewHolder(holder: SignInActionPresenter.SignInActionViewHolder)
    fun injectGlideModule(glideAppModule: CbsGlideModule)
    fun injectHomeRowViewHolder(holder: HomeRowPresenter.HomeRowViewHolder)
    fun injectLiveItemViewHolder(holder: LiveItemPresenter.LiveItemViewHolder)
    fun injectDvrSegmentViewHolder(holder: DvrItemPresenter.DvrViewHolder)
}
