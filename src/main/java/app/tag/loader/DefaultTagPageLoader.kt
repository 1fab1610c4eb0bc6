/*
 * Builds a tag page loader that runs the TagPageLoadBase pipeline with a TagPageTransformer made
 * from build info and settings; its constructor matches AlternateTagPageLoader, and only the
 * transformer type differs.
 */
package app.tag.loader

import app.api.MediaApi
import app.build.BuildInfo
import app.cache.objectbox.DaoRegistry
import app.support2.ResourceRepository
import app.image2.ImageLoader
import app.page.cache.PageCacheWriter
import app.preferences.AppSettings
import pagetransform.TagPageTransformer

class DefaultTagPageLoader(
    videoApiClient: MediaApi,
    daoRegistry: DaoRegistry,
    appSettings: AppSettings,
    resourceRepository: ResourceRepository,
    pageSync: PageCacheWriter,
    imagePreloader: ImageLoader,
    buildInfo: BuildInfo
) : TagPageLoadBase(
    videoApiClient,
    daoRegistry,
    appSettings,
    resourceRepository,
    pageSync,
    imagePreloader,
    TagPageTransformer(buildInfo, appSettings)
)
