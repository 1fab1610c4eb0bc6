/*
 * Loads one tag page and writes it to the local cache. loadTag fetches the TagPage, then the games
 * list, merges both with the stored search page and the thumbnail records through the injected
 * transformer, persists the result with PageCacheWriter and reports the outcome through
 * PageSyncSubscriber. The last fetched TagPage is kept in a field so hasContent can be asked after
 * the sync. The loads are held in one CompositeDisposable that cancelLoads empties.
 */
package app.tag.loader

import app.api.MediaApi
import app.cache.objectbox.DaoRegistry
import app.support2.ResourceRepository
import app.image2.ImageDimens
import app.image2.ImageLoader
import app.page.cache.PageCacheWriter
import app.playback8.PartialUpdateHighlightsFunction
import app.preferences.AppSettings
import com.renvivex.common.dto.tag.TagPage
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Function
import pagesync.PageSyncTransaction
import pagetransform.BaseTagRowMapper as PageTransformer

abstract class TagPageLoadBase(
    private val videoApiClient: MediaApi,
    private val daoRegistry: DaoRegistry,
    private val appSettings: AppSettings,
    private val resourceRepository: ResourceRepository,
    private val pageSync: PageCacheWriter,
    private val imagePreloader: ImageLoader,
    private val pageTransformer: PageTransformer
) : PageSyncTransaction() {

    /**
     * Emptied with clear() rather than dispose(), so later loadTag calls can still add to it;
     * adding to a disposed composite would cancel the new load at once.
     */
    private var disposables = CompositeDisposable()

    /**
     * Starts as an empty page, so hasContent can be read before any load has finished.
     */
    private var tagPage: TagPage = TagPage()

    /**
     * The request carries the DMA id and the DAI opt-in from settings; the games request only
     * starts after the tag page arrives.
     */
    open fun loadTag(tag: String) {
        disposables.add(
            videoApiClient.getTagPage(tag, appSettings.getDmaId(), appSettings.getDmaDaiOptIn())
                .flatMap { tagPage ->
                    this.tagPage = tagPage
                    TagPageImagePreloader(resourceRepository, imagePreloader)
                    videoApiClient.getGames().map(PartialUpdateHighlightsFunction())
                }
                .map { gamesList ->
                    val page = daoRegistry.searchDao.getOrCreate(tag)
                    val networksList = daoRegistry.thumbnailDao.getAll()
                    // associateBy keeps the last record for a repeated id: ids [a, b, a] give a
                    // map of two keys with the second a.
                    val networksMap = networksList.associateBy(keySelector = { it.id })
                    // persistPage runs on the transformer result before its page is emitted to the
                    // subscriber.
                    pageTransformer.transform(page, tagPage, networksMap, gamesList)
                        .apply(pageSync::persistPage).page
                }
                .subscribeWith(PageSyncSubscriber(this, disposables))
        )
    }

    fun cancelLoads() = disposables.clear()

    /**
     * False both when content is null and when it is an empty list.
     */
    open val hasContent: Boolean
        get() = !tagPage.content.isNullOrEmpty()

    /**
     * Rx Function that hands back the same TagPage after asking ImageLoader to load its header
     * image; when the header or its imageUrl is null, it loads nothing.
     */
    class TagPageImagePreloader(
        private val resourceRepository: ResourceRepository,
        private val imagePreloader: ImageLoader
    ) : Function<TagPage, TagPage> {

        override fun apply(tagPage: TagPage): TagPage {
            tagPage.header?.imageUrl?.let {
                // Query width and image width both read the same width resource; the height comes
                // from the height resource.
                imagePreloader.load(
                    uri = it,
                    properties = ImageLoader.Properties(
                        queryWidth = resourceRepository.getInt(ImageDimens.widthRes),
                        imageWidth = resourceRepository.getInt(ImageDimens.widthRes),
                        imageHeight = resourceRepository.getInt(ImageDimens.heightRes)
                    )
                )
            }
            return tagPage
        }
    }
}
