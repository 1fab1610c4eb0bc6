package app.support2

import android.text.format.DateFormat
import android.text.format.DateUtils
import app.player.TimeLabels
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Formats a duration in seconds to a compact string representation in hours:minutes:seconds format.
 * The format varies depending on the duration:
 * - For durations >= 1 hour: "h:mm:ss"
 * - For durations >= 1 minute but < 1 hour: "m:ss"
 * - For durations < 1 minute: "0:ss"
 * Seconds are always displayed with two digits, as are minutes when hours are shown.
 *
 * @param secondsTotal Total number of seconds to format
 * @return String representation of the time duration in appropriate format
 */
fun formatDuration(secondsTotal: Long): String {
    // Example: 3725 s gives 1 h, 2 min, 5 s, shown as "1:02:05", while 125 s shows "2:05".
    val hours = TimeUnit.SECONDS.toHours(secondsTotal)
    val minutes = TimeUnit.SECONDS.toMinutes(secondsTotal - TimeUnit.HOURS.toSeconds(hours))
    val seconds = secondsTotal - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minutes)
    return when {
        hours > 0 -> String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
        minutes > 0 -> String.format(Locale.getDefault(), "%d:%02d", minutes, seconds)
        else -> String.format(Locale.getDefault(), "0:%02d", seconds)
    }
}

/**
 * Formats a duration in seconds to a standard clock/stopwatch format.
 * Unlike formatDuration, this always follows the standard clock format:
 * - For durations >= 1 hour: "H:MM:SS"
 * - For durations < 1 hour: "MM:SS"
 * Minutes and seconds are always displayed with two digits.
 *
 * @param secondsTotal Total number of seconds to format
 * @return String representation in standard clock format
 */
fun formatClock(secondsTotal: Long): String {
    val hours = TimeUnit.SECONDS.toHours(secondsTotal)
    val minutes = TimeUnit.SECONDS.toMinutes(secondsTotal - TimeUnit.HOURS.toSeconds(hours))
    val seconds = secondsTotal - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minutes)
    return if (hours > 0) {
        // Minutes are padded even without hours: 125 s gives "02:05" and 3725 s gives "1:02:05".
        // No Locale is passed, so the default format locale applies.
        String.format("%d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format("%02d:%02d", minutes, seconds)
    }
}

/**
 * Formats a date/time in a human-readable relative format based on the day.
 * Returns the localized label for today before 4 PM, today from 4 PM on, or tomorrow,
 * or the day of the week for other dates.
 * This method uses the ResourceRepository to get localized strings for the labels.
 *
 * @param resourceRepository Repository providing access to localized strings
 * @param dateTimeAsMillis Date and time as milliseconds since epoch
 * @return Human-readable date/day label or empty string if no day name is available
 */
private fun formatRelativeDay(resourceRepository: ResourceRepository, dateTimeAsMillis: Long): String {
    val calendar = Calendar.getInstance()
    val date = Date()
    Calendar.getInstance().time = date
    calendar.time = Date(dateTimeAsMillis)
    // Any date that is neither today nor tomorrow, past or future, falls back to the weekday name
    // in the default locale.
    val labelRes = when {
        // The hour is read in the default time zone, and 16 splits the two today labels, so 15:59
        // and 16:00 get different labels.
        DateUtils.isToday(dateTimeAsMillis) && calendar.get(Calendar.HOUR_OF_DAY) < 16 -> TimeLabels.TODAY_BEFORE_4PM
        DateUtils.isToday(dateTimeAsMillis) && calendar.get(Calendar.HOUR_OF_DAY) >= 16 -> TimeLabels.TODAY_AFTER_4PM
        // isToday is tested first, so only times after the end of today can reach this branch.
        isTomorrowOrToday(dateTimeAsMillis) -> TimeLabels.TOMORROW
        else -> return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()) ?: ""
    }
    return resourceRepository.getString(labelRes)
}

/**
 * Formats a time value as a readable time string in 12-hour format with AM/PM.
 * For example, "6:30 PM".
 *
 * @param dateTimeAsMillis Date and time as milliseconds since epoch
 * @return Formatted time string in "h:mm a" format
 */
private fun formatTime(dateTimeAsMillis: Long): String {
    val calendar = Calendar.getInstance()
    calendar.time = Date(dateTimeAsMillis)
    // The pattern is fixed to 12-hour with AM/PM regardless of the device's 24-hour setting.
    return DateFormat.format("h:mm a", calendar.time).toString()
}

/**
 * Formats seconds into a human-readable "time ago" string.
 * Provides different formats based on the time elapsed:
 * - Days: "3D AGO" (1 to 30 days)
 * - Hours: "2H AGO" (1 to 23 hours)
 * - Minutes: "45M AGO" (0 to 59 minutes)
 * - Otherwise: Returns formatted date (e.g., "JAN 15")
 *
 * @param timeInSeconds Timestamp in seconds since epoch, or null
 * @return Uppercase time ago string, or empty string if timeInSeconds is null
 */
fun formatTimeAgo(timeInSeconds: Long?): String {
    if (timeInSeconds != null) {
        val currentTimeInSeconds = System.currentTimeMillis() / 1000
        // A future timestamp gives a negative difference, which matches no range and falls through
        // to the date.
        val secondsAgo = currentTimeInSeconds - timeInSeconds
        val minutesAgo = TimeUnit.SECONDS.toMinutes(secondsAgo)
        val hoursAgo = TimeUnit.SECONDS.toHours(secondsAgo)
        val daysAgo = TimeUnit.SECONDS.toDays(secondsAgo)
        val formattedDate = SimpleDateFormat("MMM d", Locale.getDefault()).format(Date(TimeUnit.SECONDS.toMillis(timeInSeconds)))
        // Checked from the largest unit down: 90000 s is 1 day, giving "1D AGO", not "25H". 31
        // days or more shows the date, e.g. "JAN 15". Under a minute gives "0M AGO".
        return (when {
            daysAgo in 1..30 -> String.format(Locale.getDefault(), "%dD AGO", daysAgo)
            hoursAgo in 1..23 -> String.format(Locale.getDefault(), "%dH AGO", hoursAgo)
            minutesAgo in 0..59 -> String.format(Locale.getDefault(), "%dM AGO", minutesAgo)
            else -> formattedDate
        }).uppercase(Locale.ROOT)

    }
    return ""
}

/**
 * Checks if a given date/time represents tomorrow
 * (after the end of today and up to the end of tomorrow).
 *
 * @param dateToCheck Date to check in milliseconds since epoch
 * @return True if the date is tomorrow, false otherwise
 */
private fun isTomorrowOrToday(dateToCheck: Long): Boolean { // Milliseconds of a date to check
    val calendar = Calendar.getInstance()
    // The range runs from after 23:59:59 today up to the same clock time tomorrow, and the current
    // millisecond stays in both bounds.
    calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),23,59,59)
    val date = calendar.time
    calendar.add(Calendar.DAY_OF_YEAR, 1)
    val tomorrow = calendar.time
    return dateToCheck > date.time && dateToCheck <= tomorrow.time
}

/**
 * Formats a date/time in a readable format that combines day and time.
 * For example: "<day label> at 7:15 PM".
 * If the input time is negative, returns an empty string.
 *
 * @param resourceRepository Repository providing access to localized strings
 * @param dateTimeAsMillis Date and time as milliseconds since epoch
 * @return Formatted date and time string, or empty string for invalid time
 */
fun formatDateTime(resourceRepository: ResourceRepository, dateTimeAsMillis: Long): String {
    // Negative epoch times give an empty string, while zero is formatted normally.
    if (dateTimeAsMillis < 0) return ""
    // The "at" joiner is fixed text, unlike the day labels, which come from resources.
    return "${formatRelativeDay(resourceRepository,dateTimeAsMillis)} at ${formatTime(dateTimeAsMillis)}"
}
