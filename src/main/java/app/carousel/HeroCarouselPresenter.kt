package app.carousel

import androidx.leanback.widget.Presenter

/**
 * Base presenter of the hero carousel's pages; HomeView's hero row selector hands it every item.
 */
abstract class HeroCarouselPresenter : Presenter()
