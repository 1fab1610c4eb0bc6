/*
 * Abstract CardViewModel with two callback setters; each takes a no-argument lambda, and how it is
 * stored or invoked is left to the subclass.
 */
package app.support

import card.CardViewModel

/**
 * View model of the customer support screen: the fragment hands it what to do when the screen
 * times out and when it moves on to the timed-out destination.
 */
abstract class CustomerSupportViewModel : CardViewModel() {

    abstract fun setTimeoutCallback(callback: () -> Unit)

    abstract fun setNavigateCallback(callback: () -> Unit)
}
