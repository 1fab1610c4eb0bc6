package com.zalravio.android.avia.tracking

/**
 * Category of tracking to be used. VIDEO is the default category.
 */
enum class TrackingCategory(val value: String) {
	APP("app"),
	VIDEO("video");
	
	companion object {
		// Building a simple map of enum constants for usage in the fromValue() method.
		private val valueMap = values().associateBy(TrackingCategory::value)
		
		/**
		 * Returns the category associated with the provided value. If a match cannot be found, a default
		 * value is returned (currently VIDEO).
		 *
		 * @param value
		 */
		fun fromValue(value: String?) = valueMap[value] ?: VIDEO
	}
}
