/*
 * Runs the sign-out and provider-status screen: lifecycle callbacks start RxJava chains that do
 * network work on the io scheduler and deliver results on the main thread, where the bindable
 * mvpdName and loading properties are set. On resume, while loading is false, startProviderFlow
 * either formats a product label at once or fetches MVPD configs to find the display name for the
 * stored MVPD id. login branches on providerName to check an access token or to resolve a key pair
 * and log out, clearing stored sign-in state and calling onLoginRequired. Every subscription goes
 * into one CompositeDisposable, which is cleared on pause, disposed on destroy and replaced on the
 * next start.
 */
package bradaza

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import api.auth.AuthApiClient
import app.access.AccessApi
import app.analytics.AnalyticsTracker
import app.auth4.SessionStore
import app.cache.objectbox.DaoRegistry
import app.support2.ErrorHandler
import app.support2.ResourceRepository
import app.support2.TimeUtils
import app.zenralix.KeyPairCredentials
import app.zenralix.MvpdSettings
import app.pass.PassAuthParts
import app.pass.PassProviderResolver
import app.preferences.AppSettings
import app.res.AttrIds
import app.res.StringResIds
import app.retry2.RetryWithDelay
import app.viewmodel.ObservableViewModel
import com.renvivex.sports.accessclient.service.response.AccessResponse
import com.renvivex.sports.mudbrick.pass.service.response.Mvpd
import com.renvivex.sports.mudbrick.pass.service.response.MvpdConfigsResponse
import com.renvivex.sports.mudbrick.pass.service.response.Mvpds
import com.renvivex.sports.mudbrick.pass.service.response.Requestor
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import keypair.KeyPairProvider
import keypair.KeyPair
import java.util.concurrent.TimeUnit
import retrofit2.HttpException
import timber.log.Timber

class BradaZaViewModel(
    daoRegistry: DaoRegistry,
    keyRing: KeyPairProvider,
    val resourceRepository: ResourceRepository,
    private val accessApiClient: AccessApi,
    val passApiClient: AuthApiClient,
    val accessSettings: SessionStore,
    val passSettings: MvpdSettings,
    private val appSettings: AppSettings,
    val analyticsTracker: AnalyticsTracker,
) : ObservableViewModel(), DefaultLifecycleObserver {

    private val daoRegistry: DaoRegistry
    private val keyRing: KeyPairProvider

    /**
     * Read only in onResume: when it is true and loading is already true, each resume restarts the
     * retry countdown instead of the provider flow.
     */
    private var pendingRetry: Boolean = false
    /**
     * A var because a disposed CompositeDisposable cannot hold new subscriptions, so onStart swaps
     * in a fresh one after onDestroy.
     */
    private var disposables: CompositeDisposable

    var onLoginRequired: () -> Unit = {}

    var onNavigateNext: () -> Unit = {}

    var providerName: String = ""

    /**
     * Skipping equal values avoids needless notifyPropertyChanged calls and the binding refreshes
     * they cause.
     */
    var mvpdName: String = ""
        set(value) {
            if (field == value) {
                return
            }
            field = value
            notifyPropertyChanged(AttrIds.mvpdName)
        }

    /**
     * Also serves as the "provider flow done" flag: onResume starts the flow only while this is
     * false, and no code in this class sets it back to false.
     */
    var loading: Boolean = false
        set(value) {
            if (field == value) {
                return
            }
            field = value
            notifyPropertyChanged(AttrIds.loading)
        }

    /**
     * Kept apart from the composite so startRetryTimer can dispose the previous countdown first,
     * leaving at most one timer pending.
     */
    private var retryTimer: Disposable? = null

    private var onRetryTick: () -> Unit = {}

    init {
        disposables = CompositeDisposable()
        this.daoRegistry = daoRegistry
        this.keyRing = keyRing
    }

    private fun checkAccessToken() {
        val authNToken = accessSettings.authNToken
        // With no stored token the session is cleared and login is requested locally, with no
        // network call.
        if (authNToken == null) {
            accessSettings.clearSession()
            onLoginRequired()
        } else {
            disposables.add(
                accessApiClient.requestAccess(authNToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        Consumer<AccessResponse> { accessResponse ->
                            if (accessResponse.success == true) {
                                // Only a success value of exactly true takes this branch; false or
                                // null leave the session as it is.
                                accessSettings.clearSession()
                                analyticsTracker.trackBack()
                                onLoginRequired()
                            }
                        },
                        Consumer<Throwable> { throwable ->
                            if (throwable is HttpException && TimeUtils.isAuthError(throwable.code())) {
                                // Only HTTP errors whose code TimeUtils.isAuthError accepts clear
                                // the session; every error, these included, still goes to
                                // ErrorHandler.
                                accessSettings.clearSession()
                                analyticsTracker.trackBack()
                                onLoginRequired()
                            }
                            ErrorHandler.handle(throwable)
                        },
                    ),
            )
        }
    }

    /**
     * Builds PassAuthParts from passSettings and an empty string, lets PassProviderResolver look
     * up the key pair, installs it on passApiClient and only then calls logout, so the logout
     * request goes out with those credentials.
     */
    private fun authenticateAdobe() {
        disposables.add(
            Single.just(PassAuthParts(passSettings, ""))
                .flatMap(PassProviderResolver(daoRegistry, keyRing))
                .flatMapCompletable(
                    Function<PassAuthParts, CompletableSource> {
                        val keys: KeyPair? = it.keys
                        if (keys != null) {
                            passApiClient.setKeyProvider(KeyPairCredentials(keys))
                            return@Function passApiClient.logout()
                        } else {
                            // RxJava turns this throw into an error signal; it is not an
                            // HttpException, so it is only passed to ErrorHandler and the stored
                            // sign-in is kept.
                            throw Exception("Missing keys")
                        }
                    },
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Action { completeAdobeAuth() },
                    Consumer<Throwable> { throwable ->
                        if (throwable is HttpException && TimeUtils.isAuthError(throwable.code())) {
                            passSettings.clearSignIn()
                            analyticsTracker.trackScreenClose()
                            onLoginRequired()
                        }
                        ErrorHandler.handle(throwable)
                    },
                ),
        )
    }

    /**
     * Does the same three steps as the auth-error branch of authenticateAdobe, for a logout that
     * completed.
     */
    private fun completeAdobeAuth() {
        passSettings.clearSignIn()
        analyticsTracker.trackScreenClose()
        onLoginRequired()
    }

    private fun finishParamountPlus() {
        // Builds the label from the stored product name with no network call, then marks loading
        // and tracks with trackHome rather than trackMenuOpen.
        mvpdName = resourceRepository.getFormattedString(StringResIds.productProviderFormat, accessSettings.productName)
        loading = true
        analyticsTracker.trackHome()
    }

    private fun startProviderFlow() {
        // An exact, case-sensitive match; any other value, the empty default included, goes to the
        // config fetch.
        if ("paramountplus" == providerName) {
            finishParamountPlus()
        } else {
            fetchMvpdConfig()
        }
    }

    /**
     * Retries failed config requests through RetryWithDelay(2), then walks requestor, mvpds and
     * the mvpd list, where any null level ends the search.
     */
    private fun fetchMvpdConfig() {
        disposables.add(
            passApiClient.getMvpdConfigs()
                .retryWhen(RetryWithDelay(2))
                .map(
                    Function<MvpdConfigsResponse, Mvpd> {
                        val requestor: Requestor? = it.requestor
                        if (requestor != null) {
                            val mvpds: Mvpds? = requestor.mvpds
                            if (mvpds != null) {
                                val mvpd: List<Mvpd>? = mvpds.mvpd
                                if (mvpd != null) {
                                    // First entry matching the stored MVPD id that has a display name
                                    for (item: Mvpd in mvpd) {
                                        val id: Mvpd.StringValue? = item.id
                                        // Example: with stored id "a" and entries [a with display
                                        // name "", a with "Net"], the first is skipped for its
                                        // empty name and the second is returned.
                                        if (id?.value == passSettings.mvpdId) {
                                            val displayName: Mvpd.StringValue? = item.displayName
                                            val displayNameValue: String? = displayName?.value
                                            if (displayNameValue != null && displayNameValue.length > 0) {
                                                return@Function item
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Fallback when nothing matches; the subscriber shows the default provider
                        // name whenever the chosen item's display name is null or empty.
                        Mvpd()
                    },
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer<Mvpd> { mvpd ->
                        val displayName: Mvpd.StringValue? = mvpd.displayName
                        val displayNameValue: String? = displayName?.value
                        val providerText: String = displayNameValue ?: ""
                        // An empty name gives the default provider string; a non-empty one is put
                        // into the MVPD provider format.
                        mvpdName = if (providerText.length == 0) {
                            resourceRepository.getString(StringResIds.defaultProviderName)
                        } else {
                            resourceRepository.getFormattedString(StringResIds.mvpdProviderFormat, providerText)
                        }
                        loading = true
                        analyticsTracker.trackMenuOpen()
                    },
                    Consumer<Throwable> { throwable ->
                        mvpdName = resourceRepository.getString(StringResIds.defaultProviderName)
                        loading = true
                        analyticsTracker.trackMenuOpen()
                        ErrorHandler.handle(throwable)
                    },
                ),
        )
    }

    private fun startRetryTimer() {
        retryTimer?.dispose()
        // The delay is read from appSettings on each start, in seconds, and the timer fires once,
        // on the main thread.
        val timer: Disposable = Completable.timer(appSettings.getRetryDelaySeconds(), TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action { onRetryTimerTick() }, ErrorHandler::handle)
        retryTimer = timer
        // Also added to the composite so onPause cancels a pending countdown together with any
        // network calls.
        disposables.add(timer)
    }

    private fun onRetryTimerTick() {
        onRetryTick()
    }

    fun login() {
        // A local copy, so the comparisons below read one value.
        val providerName: String = providerName
        if ("paramountplus" == providerName) {
            checkAccessToken()
        } else if ("adobe" == providerName) {
            authenticateAdobe()
        } else {
            // Other provider names are only logged; no state changes.
            Timber.d("Unknown provider: %s", this.providerName)
        }
    }

    fun navigateNext() {
        onNavigateNext()
    }

    override fun onStart(owner: LifecycleOwner) {
        // Needed only after onDestroy has disposed the container; onPause merely clears it, so it
        // stays usable.
        if (disposables.isDisposed) {
            disposables = CompositeDisposable()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // A fetch cancelled by onPause before it finishes leaves loading false, so this branch
        // restarts it on the next resume.
        if (loading) {
            if (pendingRetry) {
                startRetryTimer()
            }
        } else {
            startProviderFlow()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        // clear cancels in-flight requests and the retry timer but keeps the container usable for
        // the next resume.
        disposables.clear()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // After this, new subscriptions are disposed when they are added, until onStart replaces
        // the container.
        disposables.dispose()
    }
}
