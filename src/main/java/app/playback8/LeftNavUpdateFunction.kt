/*
 * Converts the catalog page menu into left navigation items and hands them to persistence on a
 * background coroutine. The response group is returned unchanged, so the sync chain goes on
 * without waiting for the write.
 */
package app.playback8

import app.navigation.LeftNavItem
import app.navigation.NavPageType
import app.navigation2.LeftNavPersistence
import io.reactivex.rxjava3.functions.Function
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LeftNavUpdateFunction(
    private val leftNavPersistence: LeftNavPersistence
) : Function<ApiResponseGroup, ApiResponseGroup> {

    override fun apply(responseGroup: ApiResponseGroup): ApiResponseGroup {
        val leftNavItems = responseGroup.catalog.page?.menu?.map { item ->
            val pageType = NavPageType.values().find { navPageType -> navPageType.name == item.title.uppercase() } ?: NavPageType.HOME
            LeftNavItem(
                text = item.subtitle,
                pageType = pageType,
                selectedIconUrl = item.image?.alt?.let { alt -> alt } ?: "",
                defaultIconUrl = item.image?.url?.let { url -> url } ?: "",
                tag = item.tag,
                fallbackSelectedIconRes = NavPageMapper.getNavPageId(pageType),
                fallbackDefaultIconRes = NavPageMapper.getNavPageLabel(pageType)
            )
        }
        // Fire-and-forget: apply returns before addItems finishes, and a null list from a missing
        // page or menu is still passed on.
        CoroutineScope(Dispatchers.Default).launch {
            leftNavPersistence.addItems(leftNavItems)
        }
        return responseGroup
    }

}
