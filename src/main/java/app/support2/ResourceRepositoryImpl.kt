/*
 * Answers resource lookups by reading them from the given Context's resources.
 */
package app.support2

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/**
 * Implementation of ResourceRepository that accesses Android resources
 * through the given context.
 */
class ResourceRepositoryImpl(private val context: Context) : ResourceRepository {

    override fun getString(@StringRes resId: Int): String {
        return context.resources.getString(resId)
    }

    override fun getDrawable(@DrawableRes resId: Int): Drawable? {
        return ContextCompat.getDrawable(context, resId)
    }

    override fun getFormattedString(@StringRes resId: Int, vararg formatArgs: Any?): String {
        // Spreads the varargs so each argument fills one format placeholder.
        return context.resources.getString(resId, *formatArgs)
    }

    override fun getInt(@DimenRes resId: Int): Int {
        // Despite the name, this returns a dimension converted to whole pixels, so a 16dp dimen at
        // density 2 gives 32.
        return context.resources.getDimensionPixelSize(resId)
    }
}
