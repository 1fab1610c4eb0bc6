/*
 * Builds a tag page loader that runs the shared fetch, transform and persist pipeline of
 * TagPageLoadBase with a RowOrderedTagPageTransformer, made from the build info and settings, as
 * its transformer; every other dependency passes straight through.
 */
package app.tag.loader

import app.api.MediaApi
import app.build.BuildInfo
import app.cache.objectbox.DaoRegistry
import app.support2.ResourceRepository
import app.image2.ImageLoader
import app.page.cache.PageCacheWriter
import app.preferences.AppSettings
import pagetransform.RowOrderedTagPageTransformer

class AlternateTagPageLoader(
    videoApiClient: MediaApi,
    daoRegistry: DaoRegistry,
    appSettings: AppSettings,
    resourceRepository: ResourceRepository,
    pageSync: PageCacheWriter,
    imagePreloader: ImageLoader,
    buildInfo: BuildInfo,
) : TagPageLoadBase(
    videoApiClient,
    daoRegistry,
    appSettings,
    resourceRepository,
    pageSync,
    imagePreloader,
    RowOrderedTagPageTransformer(buildInfo, appSettings)
)
