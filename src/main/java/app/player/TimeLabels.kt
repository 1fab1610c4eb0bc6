/*
 * Holds string resource ids for the day labels; they are read when the object is first used.
 */
package app.player

/**
 * String resources of the day labels that formatDateTime picks for an event start time.
 */
object TimeLabels {
    val TODAY_BEFORE_4PM: Int = app.R.string.today
    val TODAY_AFTER_4PM: Int = app.R.string.tonight
    val TOMORROW: Int = app.R.string.tomorrow
}
