package app.modules

import app.build.BuildInfo
import app.home.ui.HomeRowPresenter
import app.res.LeftNavViewModel
import app.tv.presenter.CardPresenter
import app.tv.presenter.LiveItemPresenter
import app.tv.presenter.TilePresenter
import app.tv.presenter.ToggleActionPresenter
import com.renvivex.commonui.glide.CbsGlideModule

/**
 * Accessors and registration hooks for injecting dependencies into carousel and row view holders
 * and the Glide module; each register method takes the holder to populate.
 */
interface ViewHolderRegistry {
    fun getBuildInfo(): BuildInfo
    fun getCacheConfig(): LeftNavViewModel
    fun registerBannerHolder(holder: ToggleActionPresenter.ToggleActionViewHolder)
    fun registerCardHolder(holder: CardPresenter.CardViewHolder)
    fun registerGlideModule(glideAppModule: CbsGlideModule)
    fun registerGridHolder(holder: HomeRowPresenter.HomeRowViewHolder)
    fun registerRailHolder(holder: LiveItemPresenter.LiveItemViewHolder)
    fun registerTileHolder(holder: TilePresenter.TileViewHolder)
}
