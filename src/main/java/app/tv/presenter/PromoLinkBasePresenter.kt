/*
 * Abstract base for promo link presenters that override row layout type.
 */
package app.tv.presenter

abstract class PromoLinkBasePresenter(private val layoutType:String): BaseLayoutPresenter()
