/*
 * Drives a short-code sign-in screen: when resumed, it requests a short code for the selected
 * providers and shows it with a QR code and provider-specific texts. It then polls the code's
 * status until a provider reports an active subscription or a timeout fires. Bindable fields feed
 * data binding through the overridden TextStyleHolder properties, and the caller's setters supply
 * the providers, codes and the authenticated, unauthenticated and timeout callbacks. All Rx work
 * lives in one CompositeDisposable that onPause clears, onDestroy disposes and onStart recreates.
 * The poller is an inner class that reads the short code, providers and settings of its outer
 * instance.
 */
package app.shortcode

import app.access.AccessApi
import app.analytics.AnalyticsTracker
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.BR
import app.R
import api.auth.AuthApiClient
import app.cache.objectbox.DaoRegistry
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.renvivex.common.data.entities.page.Network
import com.renvivex.common.dto.code.ShortCodeStatusResponse
import app.support2.ErrorHandler
import app.support2.ResourceRepository
import app.support2.parseLongOrDefault
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import keypair.KeyPairProvider
import app.api.MediaApi
import app.zenralix.KeyPairCredentials
import app.zenralix.MvpdSettings
import app.pass.PassAuthParts
import app.pass.PassProviderResolver
import app.polling.IntervalTimer
import app.preferences.AppSettings
import app.retry2.RetryWithDelay
import app.auth4.SessionStore
import playback.auth.SourcePriorityComparator as ProviderComparator
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.TimeUnit

class ShortCodeViewModel(
    val daoRegistry: DaoRegistry,
    val keyRing: KeyPairProvider,
    private val resourceRepository: ResourceRepository,
    val accessApiClient: AccessApi,
    val passApiClient: AuthApiClient,
    val videoApiClient: MediaApi,
    val accessSettings: SessionStore,
    val passSettings: MvpdSettings,
    private val appSettings: AppSettings,
    val analyticsTracker: AnalyticsTracker
) : TextStyleHolder(), DefaultLifecycleObserver {

    /**
     * Set through setSubtitle; used as the network name looked up before a code is requested, and
     * as input to the pass key lookup.
     */
    var authCode = ""
        private set

    /**
     * Set through setTags; read when a code is requested and copied when a poller is created, so
     * later changes don't reach a running poller.
     */
    var selectedProviders = emptyList<String>()
        private set

    /**
     * Set through setLabel; when not blank, it takes precedence in sign-in tracking.
     */
    var userCode = ""
        private set

    var messageText = ""
        set(value) {
            // Each bindable setter returns early on an unchanged value, so bindings are notified
            // only on real changes.
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.messageText)
        }

    var linkUrl = ""
        set(value) {
            if (field == value) return
            field = value
            // Notifies BR.imageUrl rather than an id of its own name, because the imageUrl
            // override reads this value; the setters below follow the same pattern, each notifying
            // the id of the override that returns its value.
            notifyPropertyChanged(BR.imageUrl)
        }

    var qrCodeUrl = ""
        set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.title)
        }

    var shortCode = ""
        set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.description)
        }

    /**
     * Set when a code request succeeds, even with a blank code; as isLive, it decides whether
     * onResume requests a new code.
     */
    var shortcodeLoaded = false
        set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.live)
        }

    var titleText = ""
        set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.id)
        }

    /**
     * True for the paramountplus and multi-provider states, false for the adobe state.
     */
    var pollEnabled = false
        set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.enabled)
        }

    var imageReady = false
        set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.favorite)
        }

    override val imageUrl: String
        get() = linkUrl

    // A new listener per call; it marks the image as ready once Glide delivers it
    override val icon: RequestListener<Drawable>
        get() = object : RequestListener<Drawable> {

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                imageReady = true
                // Returning false lets Glide still deliver the drawable to its target.
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // A failed load leaves imageReady false and lets Glide handle the failure itself.
                return false
            }
        }

    override val description: String
        get() = shortCode

    override val isEnabled: Boolean
        get() = pollEnabled

    var statusMessage = ""
        set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.subtitle)
        }

    override val subtitle: String
        get() = statusMessage

    override val id: String
        get() = titleText

    override val title: String
        get() = qrCodeUrl

    override val isLive: Boolean
        get() = shortcodeLoaded

    override val isFavorite: Boolean
        get() = imageReady

    /**
     * Cleared on pause and disposed on destroy; it is a var so onStart can replace a disposed
     * instance.
     */
    private var disposables = CompositeDisposable()
    /**
     * At most one poller exists, because a new code destroys the previous poller first.
     */
    private var poller: ShortCodePoller? = null
    /**
     * Holds only the pending timeout timer, so it can be cancelled before a new one starts.
     */
    private var pollSubscription: Disposable? = null

    /**
     * Invoked when a poll tick confirms sign-in, after which the poller stops.
     */
    var onAuthenticated = {}
        private set

    /**
     * Invoked on every poll tick that finds no completed sign-in, so it can fire many times.
     */
    var onUnauthenticated = {}
        private set

    /**
     * Invoked when the timeout scheduled after a code arrives elapses.
     */
    var onTimeout = {}
        private set

    private var onReset = {}

    /**
     * These setters only store values, which are read when a code is requested on resume, so they
     * take effect only if called before that request.
     */
    override fun setLabel(label: String) {
        userCode = label
    }

    override fun setSubtitle(subTitle: String) {
        authCode = subTitle
    }

    override fun setDismissListener(dismissListener: () -> Unit) {
        onTimeout = dismissListener
    }

    override fun setPositiveAction(positiveAction: () -> Unit) {
        onAuthenticated = positiveAction
    }

    override fun setNegativeAction(negativeAction: () -> Unit) {
        onUnauthenticated = negativeAction
    }

    override fun setTags(tag: List<String>) {
        selectedProviders = tag
    }

    /**
     * Lists the providers the user is already signed in to, at most two and in this order; the
     * list is empty when neither is signed in.
     */
    private fun computeProviders() = buildList(2) {
        if (accessSettings.isAuthenticated)
            add("paramountplus")
        if (passSettings.isSignedIn)
            add("adobe")
    }

    private fun trackSignInStatus() {
        // A non-blank userCode wins; otherwise tracking happens only when exactly one provider is
        // selected, so two providers without a userCode track nothing.
        when {
            userCode.isNotBlank() -> {
                analyticsTracker.trackMpxShortCode(shortCode, userCode)
            }
            selectedProviders.size == 1 -> {
                when {
                    selectedProviders.contains("paramountplus") ->
                        analyticsTracker.trackShortCodeRedeem(shortCode)
                    selectedProviders.contains("adobe") ->
                        analyticsTracker.trackShortCodeDismiss(shortCode)
                }
            }
        }
    }

    private fun fetchQrCode(shortCode: String) {
        // Appends the code as a new, encoded path segment to the configured activation address.
        val activationUrl = Uri.parse(appSettings.activationUrl())
            .buildUpon()
            .appendPath(shortCode)
            .build()
            .toString()
        disposables.add(videoApiClient.getQrCode(activationUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A missing image address is stored as empty text.
                qrCodeUrl = it.qrImageUrl ?: ""
            }, ErrorHandler::handle))
    }

    private fun requestShortCode() {
        // Texts are set from the selected providers before the network call, so the screen shows
        // them while the code loads.
        updateProviderState()
        // The code request starts only after the network lookup emits; a failed lookup skips the
        // request and goes to ErrorHandler.
        disposables.add(Single.just(NetworkParts(authCode))
            .flatMap(NetworkResolver(daoRegistry))
            .flatMap { _ ->
                videoApiClient.getShortCodes(
                    selectedProviders.map {
                        // Locale.US keeps the lowercasing independent of the device locale.
                        it.lowercase(Locale.US)
                    },
                    computeProviders()
                ).retryWhen(
                    RetryWithDelay(10)
                )
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null code becomes empty; the QR request still runs, but the tracking and
                // polling below are skipped.
                shortCode = it.code ?: ""
                shortcodeLoaded = true
                fetchQrCode(shortCode)
                Timber.d("Shortcode is %s", shortCode)
                // Only a usable code is tracked and polled
                if (shortCode.isNotBlank()) {
                    trackSignInStatus()
                    // Destroying first keeps an earlier poller's timer from running beside the new
                    // one.
                    poller?.destroy()
                    poller = ShortCodePoller()
                    poller?.startTimer()
                }

                // Lets onResume restart the timeout after a pause has cleared it.
                resumePolling = true
                scheduleTimeout()
            }, ErrorHandler::handle))
    }

    private var resumePolling = false

    private fun scheduleTimeout() {
        // Disposing the old timer restarts the countdown from the full duration; for example, with
        // a 300 second setting, a pause after 200 seconds followed by a resume waits another full
        // 300 seconds.
        pollSubscription?.dispose()
        val subscription = Completable.timer(
            appSettings.shortCodeTimeoutSeconds(),
            TimeUnit.SECONDS
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onTimeout() }, ErrorHandler::handle)
        pollSubscription = subscription
        // Also added to disposables, so onPause cancels it along with the rest.
        disposables.add(subscription)
    }

    /**
     * Polls the short code status and completes sign-in for each provider
     * that reports an active subscription.
     */
    inner class ShortCodePoller : IntervalTimer(10) {
        // Sorted snapshot of the providers selected when polling starts
        private val providers = selectedProviders.sortedWith(ProviderComparator())

        /**
         * Each tick fetches the status of the current short code and reduces it to one Boolean for
         * the subscriber; an error in the chain ends it through ErrorHandler.
         */
        override fun createTask(timer: Observable<Long>): Disposable = timer.flatMapSingle { _ ->
            videoApiClient.getShortCodeStatus(shortCode)
        }.flatMapSingle {
            Timber.d("Shortcode Poller response: %s", it)
            // Starts as false, so a tick with no matching provider reports no sign-in; a match
            // replaces it with that provider's sign-in Single.
            var changed = Single.just(false)
            for (provider in providers) {
                // paramountplus needs both a non-blank refresh token and a subscription flag equal
                // to y in any letter case.
                if (provider == "paramountplus" &&
                    (it.refreshToken?.isNotBlank() == true) &&
                    it.subscriptions?.paramountplus?.equals("y", true) == true
                ) {
                    changed = verifyAccess(it)
                    continue
                }
                if (provider == "adobe") {
                    if (it.subscriptions?.adobe?.equals("y", true) == true)
                        changed = fetchPassKeys()
                }
            }
            changed
        }.subscribe(
            {
                // Success runs onAuthenticated and stops ticking; any other result keeps the timer
                // running.
                if (it) {
                    onAuthenticated()
                    stopTimer()
                } else {
                    Timber.d("No authN yet")
                    onUnauthenticated()
                }
            },
            ErrorHandler::handle
        )

        /**
         * Any failure, including missing keys, becomes false through onErrorReturn, so the poller
         * tries again on the next tick.
         */
        private fun fetchPassKeys() = Single.just(PassAuthParts(passSettings, authCode))
            .flatMap(PassProviderResolver(daoRegistry, keyRing))
            .map {
                val keys = it.keys ?: throw Exception("Missing keys")
                // The keys are installed on the pass client before checkAuthentication runs.
                passApiClient.setKeyProvider(KeyPairCredentials(keys))
                Unit
            }.flatMap {
                passApiClient.checkAuthentication()
            }
            .map {
                Timber.d("Pass Api Client: %s", it)
                // A null MVPD is stored as empty text, and the result is read back from
                // passSettings.isSignedIn rather than taken from the response.
                passSettings.setMvpdId(it.mvpd ?: "")
                Timber.d("Has MVPD?: %s", passSettings.isSignedIn)
                analyticsTracker.trackShortCodeView(shortCode)
                passSettings.isSignedIn
            }.onErrorReturn {
                Timber.e(it, "OnErrorReturn!!!")
                false
            }

        /**
         * Stores the refresh token as the AuthN token, refreshes access with it, stores the new
         * access token, fetches the user and saves the session; the result is
         * accessSettings.isAuthenticated after that update, and any error yields false.
         */
        private fun verifyAccess(it: ShortCodeStatusResponse) =
            (it.refreshToken ?: "").also(accessSettings::setAuthNToken)
                .let(accessApiClient::refreshAccess)
                .flatMap {
                    (it.access_token ?: "").also { token ->
                        // Falls back to one day when the response has no expiry
                        accessSettings.setAuthZToken(token, it.expires_in.parseLongOrDefault(86400000L))
                    }.let(accessApiClient::fetchUser)
                }.map { infoResponse ->
                    accessSettings.updateSession(
                        infoResponse.subscriber == true,
                        infoResponse.packageStatusTracking,
                        infoResponse.userStatus?.description,
                        infoResponse.userId?.toString(),
                        infoResponse.email,
                        infoResponse.userPackage
                    )
                    analyticsTracker.trackShortCodeClick(shortCode)
                    accessSettings.isAuthenticated
                }.onErrorReturn {
                    false
                }
    }

    private fun showParamountState() {
        pollEnabled = true
        messageText = resourceRepository.getFormattedString(R.string.shortcode_product_message, accessSettings.productName)
        linkUrl = resourceRepository.getFormattedString(R.string.shortcode_activation_link, appSettings.activationUrl())
        titleText = accessSettings.userId ?: ""
        statusMessage = resourceRepository.getString(R.string.shortcode_paramount_status)
    }

    private fun showMultiProviderState() {
        pollEnabled = true
        messageText = ""
        linkUrl = resourceRepository.getFormattedString(R.string.shortcode_activation_link, appSettings.activationUrl())
        titleText = accessSettings.userId ?: ""
        statusMessage = resourceRepository.getString(R.string.shortcode_multi_provider_status)
    }

    /**
     * Unlike the other two states, this one disables polling and leaves titleText unchanged.
     */
    private fun showAdobeState() {
        pollEnabled = false
        messageText = ""
        linkUrl = resourceRepository.getFormattedString(R.string.shortcode_activation_link, appSettings.activationUrl())
        statusMessage = resourceRepository.getString(R.string.shortcode_adobe_status)
    }

    private fun updateProviderState() {
        // With fewer than two providers, an empty list or any single provider other than
        // paramountplus shows the adobe state; for example, [] and [adobe] give adobe,
        // [paramountplus] gives paramountplus, and any two give the multi-provider state.
        if (selectedProviders.size < 2) {
            when (selectedProviders.firstOrNull().orEmpty()) {
                "paramountplus" -> showParamountState()
                else -> showAdobeState()
            }
        } else {
            showMultiProviderState()
        }
    }

    /**
     * Mutable holder passed through NetworkResolver, which attaches the network it finds.
     */
    class NetworkParts(val networkName: String) {
        private var network: Network? = null

        fun setNetwork(network: Network?) {
            this.network = network
        }
    }

    // Attaches the first stored network with the given name, if any
    class NetworkResolver(private val daoRegistry: DaoRegistry) :
        Function<NetworkParts, Single<NetworkParts>> {

        override fun apply(parts: NetworkParts): Single<NetworkParts> =
            when {
                // A blank name skips the lookup and passes the parts through unchanged; when the
                // lookup finds no match, the network is set to null.
                parts.networkName.isBlank() ->
                    Single.just(parts)
                else -> daoRegistry.thumbnailDao
                    .findByName(parts.networkName)
                    .map {
                        parts.setNetwork(it.firstOrNull())
                        parts
                    }
            }
    }

    override fun onResume(owner: LifecycleOwner) {
        // isLive reads shortcodeLoaded: once a code exists, only the poller and timeout restart;
        // otherwise a new code is requested, which also covers a request cancelled by an earlier
        // pause.
        when {
            isLive -> {
                poller?.startTimer()
                if (resumePolling) {
                    scheduleTimeout()
                }
            }
            else -> requestShortCode()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        // clear keeps the container usable for the next resume, unlike the dispose in onDestroy.
        disposables.clear()
        poller?.stopTimer()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        poller?.destroy()
        disposables.dispose()
    }

    override fun onStart(owner: LifecycleOwner) {
        // Recreates the container after onDestroy has disposed it, so a disposed instance can be
        // started again.
        if (disposables.isDisposed)
            disposables = CompositeDisposable()
    }
}
