/*
 * Runs the launch screen's startup sequence. onStart registers a page-sync listener and forces a
 * fresh catalog. When the page syncs, the session and pass refreshes run together, ad params are
 * fetched after both, and only then is catalogReady set and published. If the sync fails,
 * readyCallback is invoked instead and catalogReady stays unset. The animation listener flips
 * animationDone separately, two seconds after the animation ends or is cancelled, and all Rx work
 * shares one CompositeDisposable that onDestroy disposes and the next onStart replaces.
 */
package app.launch

import ads.freewheel.AdParamsManager
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.auth3.AccessRepository
import app.auth3.PassAuthorizer
import app.auth4.SessionStore
import app.zenralix.MvpdSettings
import app.playback8.PageSyncTransaction
import app.res.AttrIds
import app.rx.disposables.AbstractCompletableObserver
import app.viewmodel.ObservableViewModel
import com.renvivex.sports.mudbrick.pass.service.response.PassApiResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import pagesync.PageSyncListener
import pagesync.PageSyncTransaction as SyncTransaction
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Launch screen state: once the initial page has synced, refreshes the pass and access state and
 * fetches ad params before flagging the catalog as ready; also tracks the launch animation.
 */
class LaunchViewModel(
    private val refreshAdobeAuth: PassAuthorizer,
    private val refreshAllAccess: AccessRepository,
    val passSettings: MvpdSettings,
    private val accessSettings: SessionStore,
    private val ksPageSyncTransaction: PageSyncTransaction,
    private val adRepo: AdParamsManager
) : ObservableViewModel(), DefaultLifecycleObserver {

    /**
     * In the code shown this is invoked only when the page sync fails; while it is null, a failed
     * sync has no visible effect.
     */
    var readyCallback: (() -> Unit)? = null
    /**
     * Both flags start false and are changed only through their setters, which also notify bound
     * observers.
     */
    private var animationDone = false
    private var catalogReady = false
    /**
     * Assigned the synced page id only after the whole refresh-and-ads chain completes.
     */
    private var catalogPageId = "";

    /**
     * Hand this to the launch animator; it detaches itself after the first end or cancel.
     */
    val animationListener: Animator.AnimatorListener = AnimationListener()

    /**
     * This is a var because a disposed CompositeDisposable immediately disposes anything added
     * later, so onStart must swap in a new one after onDestroy.
     */
    private var disposables = CompositeDisposable()
    /**
     * Each callback removes the listener, so one registration in onStart handles exactly one sync
     * outcome.
     */
    private val pageTransactionListener: PageSyncListener = object : PageSyncListener {
        override fun onPageSynced(pageSyncTransaction: SyncTransaction, pageId: String) {
            Timber.d("[CSV-5810] LaunchViewModel initPageTransactionListener onReady here")
            publishCatalogReady(pageId)
            pageSyncTransaction.removeListener(this)
        }

        override fun onSyncFailed(pageSyncTransaction: SyncTransaction) {
            Timber.d("[CSV-5810] LaunchViewModel initPageTransactionListener onError here")
            readyCallback?.invoke()
            pageSyncTransaction.removeListener(this)
        }
    }

    fun isAnimationPending(): Boolean {
        return !animationDone
    }

    fun isCatalogReady(): Boolean {
        return catalogReady
    }

    fun isAnimationDone(): Boolean {
        return animationDone
    }

    /**
     * Errors never stop this chain. Each refresh completes on failure, so the ad fetch still runs,
     * and the final onErrorComplete lets the subscribe block run even when the ad fetch fails.
     */
    private fun publishCatalogReady(pageId: String) {
        Timber.Forest.let {
            it.tag("StartupFlow")
            it.d("publishCatalogReadyEvent: %s", pageId)
        }

        // buildAuthSource and buildCatalogSource are evaluated here on the calling thread, so
        // their branch choice and any clearSession call happen before subscribeOn moves the work
        // to io.
        disposables.add(Completable.mergeArray(buildAuthSource().onErrorComplete(), buildCatalogSource().onErrorComplete())
            .andThen(adRepo.fetchAllParamsSeparately())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorComplete()
            .subscribe {
                Timber.Forest.let {
                    it.tag("StartupFlow")
                    it.d("sending CatalogReadyEvent: %s", pageId)
                }

                // The page id is recorded before the flag is raised, so it is already set when
                // observers react to catalogReady.
                catalogPageId = pageId
                setCatalogReady(true)
            })
    }

    /**
     * This has three cases. With no session it clears the session and completes at once. If the
     * session is about to expire it does a full login and user fetch. Otherwise it only refreshes
     * user info.
     */
    private fun buildCatalogSource(): Completable {
        return when {
            !accessSettings.isAuthenticated -> {
                accessSettings.clearSession()
                Completable.complete()
            }
            accessSettings.isAboutToExpire -> {
                refreshAllAccess.loginAndFetchUser()
            }
            else -> {
                refreshAllAccess.refreshUserInfo()
            }
        }
    }

    /**
     * With no session this does nothing. Otherwise it fetches the pass API and stores the MVPD id
     * when the response has one.
     */
    private fun buildAuthSource(): Completable {
        return when {
            !accessSettings.isAuthenticated -> {
                Completable.complete()
            }
            else -> {
                refreshAdobeAuth.fetchPassApi()
                    .map(object : Function<PassApiResponse, Boolean> {
                        override fun apply(response: PassApiResponse): Boolean {
                            val mvpd = response.mvpd
                            if (mvpd != null) {
                                Timber.d("Saving MVPD: %s", mvpd)
                                passSettings.setMvpdId(mvpd)
                            }
                            // The Boolean is discarded by ignoreElement; the map exists only for
                            // the side effect of saving the MVPD.
                            return true
                        }
                    })
                    .onErrorResumeNext {
                        Timber.e(it, "Problem getting AuthN")
                        // This swallows the error so the merged refresh still completes; the
                        // fallback value is dropped too.
                        Single.just(true)
                    }
                    .ignoreElement()
            }
        }
    }

    private fun syncPages() {
        // The outcome is delivered to pageTransactionListener, which onStart registers before
        // calling this.
        ksPageSyncTransaction.forceFreshCatalog()
    }

    private inner class AnimationListener : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            // A restarted animation marks the launch as pending again.
            setAnimationDone(false)
        }

        override fun onAnimationEnd(animation: Animator) {
            handleAnimationEnd(animation)
        }

        override fun onAnimationCancel(animation: Animator) {
            handleAnimationEnd(animation)
        }

        private fun handleAnimationEnd(animation: Animator?) {
            Timber.d("viewModel animation!")

            // animationDone becomes true only after a two-second hold on the main thread. If
            // disposables is disposed first, for example in onDestroy, the timer is cancelled and
            // the flag stays false.
            disposables.add(Completable.timer(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeWith(object : AbstractCompletableObserver(disposables) {
                    override fun runOnComplete() {
                        setAnimationDone(true)
                    }
                }))
            // After this, later runs of the same animator no longer change the flags.
            animation?.removeListener(this)
        }
    }

    /**
     * Notifying with the AttrIds id makes data-binding observers re-read the matching getter.
     */
    fun setCatalogReady(value: Boolean) {
        catalogReady = value
        notifyFieldChanged(AttrIds.catalogReady)
    }

    fun setAnimationDone(value: Boolean) {
        animationDone = value
        notifyFieldChanged(AttrIds.animationDone)
    }

    /**
     * Listening stops before the transaction is torn down, and only then is pending refresh and
     * timer work disposed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)

        Timber.Forest.let {
            it.tag("StartupFlow")
            it.d("compositeDisposable.dispose()")
        }

        ksPageSyncTransaction.removeListener(pageTransactionListener)
        ksPageSyncTransaction.onDestroy(owner)

        disposables.dispose()
    }

    override fun onStart(owner: LifecycleOwner) {
        Timber.d("[CSV-5810] LaunchViewModel onStart here")

        if (disposables.isDisposed) {
            Timber.Forest.let {
                it.tag("StartupFlow")
                it.d("compositeDisposable = CompositeDisposable()")
            }

            disposables = CompositeDisposable()
        }

        // The listener is registered before the forced refresh is triggered, so the result of that
        // refresh reaches it.
        ksPageSyncTransaction.addListener(pageTransactionListener)
        ksPageSyncTransaction.onStart(owner)

        syncPages()
    }
}
