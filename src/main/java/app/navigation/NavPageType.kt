/*
 * Lists the page kinds a navigation entry can target, under a fixed serial name.
 */
package app.navigation

import kotlinx.serialization.SerialName

@SerialName("com.renvivex.common.model.NavPageType")
enum class NavPageType {
    SHOWS,
    SETTINGS,
    LEAGUES,
    SPORTS,
    TAG,
    HOME
}
