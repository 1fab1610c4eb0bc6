/*
 * onCreate marks the screen loading and asks MediaApi, on the io scheduler, for a mail QR code
 * whose body lists the version, user and provider lines. It then stores the returned image URL, or
 * null on failure, on the main thread. thumbnailUrl and isLoading read the two backing fields that
 * showQrCode updates and announces. Timeout and navigation run lambdas the screen sets, which
 * default to no-ops.
 */
package app.support

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.R
import app.api.MediaApi
import app.auth4.SessionStore
import app.build.BuildInfo
import app.preferences.AppSettings
import app.support2.ResourceRepository
import app.res.AttrIds
import app.zenralix.MvpdSettings
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Shows what support staff ask for: the app version, the signed-in account and the TV provider, as a
 * QR code that opens a mail to support with them.
 */
class CustomerSupportViewModelImpl(
    private val appSettings: AppSettings,
    private val resourceRepository: ResourceRepository,
    private val contentApi: MediaApi,
    private val sessionStore: SessionStore,
    private val mvpdSettings: MvpdSettings,
    private val buildInfo: BuildInfo
) : CustomerSupportViewModel(), DefaultLifecycleObserver {

    /**
     * A no-op until setTimeoutCallback runs, so a timeout() call before then does nothing.
     */
    private var onTimeout: () -> Unit = {}

    private var onNavigate: () -> Unit = {}

    val appVersion: String
        get() = buildInfo.appVersion

    /**
     * An empty string when the session has no user id, so the mail body still gets its User line.
     */
    val userId: String
        get() = sessionStore.userId.orEmpty()

    val providerId: String
        get() = mvpdSettings.mvpdId.orEmpty()

    override fun setTimeoutCallback(callback: () -> Unit) {
        onTimeout = callback
    }

    override fun setNavigateCallback(callback: () -> Unit) {
        onNavigate = callback
    }

    private val disposables = CompositeDisposable()

    private var qrImageUrl: String? = null

    private var loading = false

    override val thumbnailUrl: String?
        get() = qrImageUrl

    override val isLoading: Boolean
        get() = loading

    override fun onCreate(owner: LifecycleOwner) {
        // Shows the loading state with no image before the request starts, which also clears any
        // earlier URL.
        showQrCode(null, true)
        // The subscription is kept in disposables so onCleared can dispose a request still running
        // when the view model goes away.
        disposables.add(
            contentApi.sendQrCodeEmail(
                resourceRepository.getString(R.string.customerSupportEmail),
                resourceRepository.getString(R.string.customerSupportSubject),
                "App version: $appVersion\nUser: $userId\nProvider: $providerId"
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showQrCode(it.qrImageUrl, false) }, { showQrCode(null, false) })
        )
    }

    /**
     * Writes both fields before notifying, so a binding reading either sees a matching pair.
     * Example: success passes the URL and false, and failure passes null and false, which ends
     * loading without an image.
     */
    private fun showQrCode(url: String?, loading: Boolean) {
        qrImageUrl = url
        this.loading = loading
        notifyPropertyChanged(AttrIds.thumbnailUrl)
        notifyPropertyChanged(AttrIds.loading)
    }

    override fun onCleared() = disposables.clear()

    fun timeout() = onTimeout()

    fun navigate() = onNavigate()
}
