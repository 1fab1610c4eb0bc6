/*
 * Delegates to NavHostFragment.findNavController, which walks up the fragment's parents and throws
 * if it finds no controller.
 */
package navhost

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/**
 * Finds the NavController that hosts a fragment.
 */
object NavLookup {
    fun find(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)
}
