/*
 * Abstract base for presenters whose subclasses override the row layout type.
 */
package app.tv.presenter

abstract class LayoutTypePresenter(private val layoutType:String): BaseLayoutPresenter()
