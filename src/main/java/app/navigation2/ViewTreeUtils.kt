/*
 * Walks a view's parent chain to find the nearest ancestor of a given type or to test containment.
 */
package app.navigation2

import android.view.View
import android.view.ViewParent

object ViewTreeUtils
{
    fun <T : View> findAncestor(type: Class<T>, view: View): T?
    {
        // The search starts at the parent, so the view itself never matches.
        var current: ViewParent? = view.parent
        while (current != null)
        {
            if (type.isInstance(current))
                return type.cast(current)
            current = current.parent
        }
        return null
    }

    fun contains(parent: View?, child: View?): Boolean
    {
        // A null on either side gives false, and a view counts as containing itself.
        if (parent == null || child == null)
            return false
        if (parent == child)
            return true
        var current: ViewParent? = child.parent
        while (current != null)
        {
            if (current == parent)
                return true
            current = current.parent
        }
        return false
    }
}
