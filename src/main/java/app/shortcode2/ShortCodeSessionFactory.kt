/*
 * Builds sessions that request a short code for the given providers and then a QR image for that
 * code's activation URL, delivering both to the listener on the main thread. Both requests retry
 * and share one disposable container per start, so cancel stops whichever request is in flight. A
 * failed code request reports onFailure. A failed QR request reports onError after the code was
 * already delivered.
 */
package app.shortcode2

import android.net.Uri
import app.api.MediaApi
import app.auth4.SessionStore
import app.zenralix.MvpdSettings
import app.preferences.AppSettings
import app.retry2.RetryWithDelay
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale

class ShortCodeSessionFactory(
    private val videoApiClient: MediaApi,
    private val accessSettings: SessionStore,
    private val passSettings: MvpdSettings,
    private val appSettings: AppSettings
) : ProviderSessionFactory() {

    override fun createSession(providers: List<String>): ShortCodeSession {
        return object : ShortCodeSession {

            /**
             * start replaces this without disposing the old container, so cancel reaches only the
             * latest start's requests.
             */
            private var disposables: CompositeDisposable? = null

            /**
             * Providers already signed in according to stored state, computed at each start; the
             * list may be empty or hold one or both names.
             */
            private fun availableProviders() = mutableListOf<String>().apply {
                if (accessSettings.isAuthenticated) {
                    add("paramountplus")
                }
                if (passSettings.isSignedIn) {
                    add("adobe")
                }
            }

            override fun start(listener: ShortCodeSession.SessionListener) {
                disposables = CompositeDisposable().apply {
                    // Names are lowercased with a fixed locale so the request does not depend on
                    // the device language.
                    add(videoApiClient.getShortCodes(providers.map { it.lowercase(Locale.US) }, availableProviders())
                        .retryWhen(RetryWithDelay(10))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                // A null code is delivered as an empty string; only a non-blank
                                // code leads to a QR request.
                                listener.onShortCode(it.code ?: "")
                                if (!it.code.isNullOrBlank()) {
                                    // The code is appended as an encoded path segment. For
                                    // example, an activation URL ending in /activate with code
                                    // AB12 becomes .../activate/AB12.
                                    Uri.parse(appSettings.activationUrl())
                                        .buildUpon()
                                        .appendPath(it.code)
                                        .build()
                                        .toString()
                                        .let { qrUrl ->
                                            this@apply.add(videoApiClient.getQrCode(qrUrl)
                                                .retryWhen(RetryWithDelay(10))
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(
                                                    {
                                                        listener.onQrCode(it.qrImageUrl ?: "")
                                                    },
                                                    {
                                                        listener.onError(it)
                                                    }
                                                ))
                                        }
                                }
                            },
                            { listener.onFailure(it) }
                        )
                    )
                }
            }

            override fun cancel() {
                // Disposing stops pending requests and their retries; nulling the field makes
                // repeated cancels do nothing.
                disposables?.dispose()
                disposables = null
            }
        }
    }
}
