/*
 * Contract for storing and observing the left navigation menu items.
 */
package app.navigation2

import app.navigation.LeftNavItem
import kotlinx.coroutines.flow.Flow

interface LeftNavPersistence
{
    val menuItems: Flow<List<LeftNavItem>>
    suspend fun addItems(items: List<LeftNavItem>?)
}
