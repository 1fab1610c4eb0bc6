/*
 * Delegates to Navigation.findNavController, which throws when the view or its controller cannot
 * be found, so callers get either a non-null controller or an exception.
 */
package navhost

import android.app.Activity
import androidx.navigation.NavController
import androidx.navigation.Navigation

/**
 * Finds the NavController of the nav host view with the given id in an activity.
 */
object NavControllers {
    fun find(activity: Activity, viewId: Int): NavController = Navigation.findNavController(activity, viewId)
}
