package app.tv.presenter

// The row presenters ChannelRowFactory names, joined to the presenters that serve those rows.
/** Row type 3 (DVR segments). */
typealias PosterPresenter = DvrItemPresenter
/** Landscape and default rows: video, DVR and promo items by type and row layout. */
typealias ChannelPresenterSelector = ItemPresenterSelector
/** Row type 4 (the settings channel): sign-in, toggle and show-info actions. */
typealias GridPresenter = ActionItemPresenterSelector
/** "sporttags" rows: circle_tag_item (SportTagItemCell). */
typealias SportTagPresenter = SecondaryContentPresenter
/** "shows" and "markettags" rows: static_circle_tag_item (StaticCircleTagItemCell). */
typealias MarketTagPresenter = ContentItemPresenter
/** Other tag rows ("leaguetags"): league_tag_item (LeagueTagItemCell). */
typealias DefaultPresenter = SimpleItemPresenter
