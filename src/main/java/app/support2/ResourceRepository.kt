package app.support2

import android.graphics.drawable.Drawable
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Repository interface for accessing application resources
 * 
 * Provides a centralized way to access Android resources using their resource IDs.
 */
interface ResourceRepository {
    /**
     * Gets a string resource by its ID
     * @param resId The Android resource ID for the string
     * @return The string value corresponding to the resource ID
     */
    fun getString(@StringRes resId: Int): String

    /**
     * Gets a drawable resource by its ID
     * @param resId The Android resource ID for the drawable
     * @return The Drawable object corresponding to the resource ID, or null if none
     */
    fun getDrawable(@DrawableRes resId: Int): Drawable?

    /**
     * Gets a formatted string by replacing placeholders with provided arguments
     * @param resId The Android resource ID for the string format
     * @param formatArgs Variable number of arguments to format into the string
     * @return The formatted string with arguments inserted
     */
    fun getFormattedString(@StringRes resId: Int, vararg formatArgs: Any?): String

    /**
     * Gets a dimension resource value
     * @param resId The Android resource ID for the dimension
     * @return The dimension value in pixels
     */
    fun getInt(@DimenRes resId: Int): Int
}
