/*
 * Serializable navigation entry that pairs a label and target page type with optional icon URLs, a
 * tag and optional integer icon resources, under a fixed serial name.
 */
package app.navigation

import com.renvivex.common.dto.ks.row.tags.Tag

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvivex.common.model.LeftNavItem")
data class LeftNavItem(
    val text: String,
    val pageType: NavPageType,
    val selectedIconUrl: String? = null,
    val defaultIconUrl: String? = null,
    val tag: Tag? = null,
    val fallbackSelectedIconRes: Int? = null,
    val fallbackDefaultIconRes: Int? = null,
)
