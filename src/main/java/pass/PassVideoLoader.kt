/*
 * Each load chains the authorization the resolver picks for the item with the listener's config
 * Single for the item's URL. The work runs on the io scheduler and is delivered to
 * VideoConfigObserver on the main thread. The single subscription field makes each new load
 * replace the previous one.
 */
package pass

import android.net.Uri
import app.api.MediaApi
import app.auth4.SessionStore
import app.cache.objectbox.DaoRegistry
import app.video.model.VideoItem
import app.zenralix.MvpdSettings
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import keypair.KeyPairProvider
import playback.auth.AuthPredicateResolver
import playback2.PlaybackListener
import playback2.UriContext
import playback2.VideoConfigObserver
import playback2.VideoLoader

/**
 * Loads a video config for an item played through the TV-provider pass: the item must pass the
 * authorization its sources ask for before its stream is configured.
 */
class PassVideoLoader(
    private val daoRegistry: DaoRegistry,
    private val keyRing: KeyPairProvider,
    private val videoItem: VideoItem,
    private val passSettings: MvpdSettings,
    private val accessSettings: SessionStore,
    private val videoServicesApi: MediaApi,
    private val authPredicateResolver: AuthPredicateResolver,
) : VideoLoader {

    private var subscription: Disposable? = null

    override fun load(listener: PlaybackListener) {
        // Disposing the previous chain first means only the latest load can still deliver a
        // config.
        subscription?.dispose()
        // andThen subscribes to the config Single only after authorization completes, so an
        // authorization error goes to the observer and no config is created.
        subscription = authPredicateResolver.resolve(videoItem).authorize(videoItem)
            .andThen(listener.createConfigSingle(UriContext(uri = Uri.parse(videoItem.getUrl()))))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(VideoConfigObserver(listener))
    }

    override fun cancel() {
        // Leaves the field set; a later load disposes it again before starting a new chain.
        subscription?.dispose()
    }
}
