/*
 * Fetches a media token for a resource and reports the result to a TokenCallback on the Android
 * main thread. The media request runs on the io scheduler. On a 4xx response it checks
 * authentication, then authorizes, then requests the media again. A 4xx from the check or from
 * authorize is wrapped in FirstAttemptException or SecondAttemptException, so the error listener
 * can tell which step failed. Every subscription goes into one CompositeDisposable, which dispose
 * clears.
 */
package app.auth

import api.auth.AuthApiClient
import com.renvivex.sports.mudbrick.pass.service.response.PassApiResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.HttpException

class TokenFetcher(val apiClient: AuthApiClient) {
    private val disposables = CompositeDisposable()

    fun dispose() {
        // clear disposes the current subscriptions but keeps the container usable, so fetchToken
        // still works afterwards.
        disposables.clear()
    }

    fun fetchToken(resource: String, listener: TokenCallback) {
        val mediaObservable = apiClient.getMedia(resource)
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext { throwable ->
                when (throwable) {
                    is HttpException -> {
                        if (throwable.code().isClientError()) {
                            // The mappers always throw, so onErrorReturn never yields a value, and
                            // RxJava emits a CompositeException holding the original error and the
                            // wrapper. A first-step wrapper is not an HttpException, so
                            // SecondRetryMapper rethrows it and both flatMaps are skipped.
                            apiClient.checkAuthentication()
                                .onErrorReturn(FirstRetryMapper())
                                .flatMap(FirstFallback(this, resource))
                                .onErrorReturn(SecondRetryMapper())
                                .flatMap(SecondFallback(this, resource))
                        } else {
                            // A server error such as 500 skips the retry chain.
                            throw throwable
                        }
                    }
                    else -> throw throwable
                }
            }
        // Callbacks run on the main thread.
        val disposable = mediaObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                TokenSuccessListener(listener),
                TokenErrorListener(listener)
            )
        disposables.add(disposable)
    }


    /**
     * Turns a client error into a [FirstAttemptException] that keeps the original error as its cause.
     */
    class FirstRetryMapper : Function<Throwable, PassApiResponse> {
        /**
         * The wrapper keeps the original HttpException as its cause, for example a 401 from the
         * authentication check.
         */
        override fun apply(throwable: Throwable) = when (throwable) {
            is HttpException -> {
                if (throwable.code().isClientError()) {
                    throw FirstAttemptException().initCause(throwable)
                } else {
                    throw throwable
                }
            }
            else -> throw throwable
        }
    }

    /**
     * Works like FirstRetryMapper but wraps a 4xx from authorize in SecondAttemptException.
     */
    class SecondRetryMapper : Function<Throwable, PassApiResponse> {
        override fun apply(throwable: Throwable) = when (throwable) {
            is HttpException -> {
                if (throwable.code().isClientError()) {
                    throw SecondAttemptException().initCause(throwable)
                } else {
                    throw throwable
                }
            }
            else -> throw throwable
        }
    }
}
