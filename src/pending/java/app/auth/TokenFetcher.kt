package app.auth

import api.auth.AuthApiClient
import com.renvivex.sports.mudbrick.pass.service.response.PassApiResponse
import dk.b_2
import hk.h_2
import hq.m_2

class TokenFetcher(val apiClient: AuthApiClient) {
    private val disposables = fk.a_2()

    fun dispose() {
        disposables.d()
    }

    /**
     * Looks up the token for a resource; on a 4xx from the media endpoint it checks
     * authentication, authorizes, then retries the media lookup once.
     */
    fun fetchToken(resource: String, listener: TokenCallback) {
        val mediaObservable = apiClient.getMedia(resource)
            .y(al.a_2.c())
            .s { throwable ->
                when (throwable) {
                    is m_2 -> {
                        // Only client errors trigger the authenticate-authorize-retry chain;
                        // server and other errors reach the error listener unchanged.
                        if (throwable.a().isClientError()) {
                            apiClient.checkAuthentication()
                                .t(FirstRetryMapper())
                                .k(FirstFallback(this, resource))
                                .t(SecondRetryMapper())
                                .k(SecondFallback(this, resource))
                        } else {
                            throw throwable
                        }
                    }
                    else -> throw throwable
                }
            }
        val disposable = mediaObservable
            .r(b_2.c())
            .w(
                TokenSuccessListener(listener),
                TokenErrorListener(listener)
            )
        // Kept so dispose() can cancel a fetch still in flight.
        disposables.a(disposable)
    }


    /**
     * Turns a client error into a [FirstAttemptException] that keeps the original error as its cause.
     */
    class FirstRetryMapper : h_2<Throwable, PassApiResponse> {
        override fun apply(throwable: Throwable) = when (throwable) {
            is m_2 -> {
                if (throwable.a().isClientError()) {
                    throw FirstAttemptException().initCause(throwable)
                } else {
                    throw throwable
                }
            }
            else -> throw throwable
        }
    }

    /**
     * Same as FirstRetryMapper, but marks a 4xx from a later step as the second attempt.
     */
    class SecondRetryMapper : h_2<Throwable, PassApiResponse> {
        override fun apply(throwable: Throwable) = when (throwable) {
            is m_2 -> {
                if (throwable.a().isClientError()) {
                    throw SecondAttemptException().initCause(throwable)
                } else {
                    throw throwable
                }
            }
            else -> throw throwable
        }
    }
}
