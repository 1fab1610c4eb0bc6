package com.renvivex.network.worker

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import refresh.RefreshComponentProvider
import com.renvivex.sports.mudbrick.pass.service.response.PassApiResponse
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import retrofit2.HttpException
import app.auth3.PassAuthorizer
import app.zenralix.MvpdSettings
import javax.inject.Inject

public class AuthNRefreshWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : RxWorker(appContext, workerParams) {
    private val context = appContext

    @Inject
    lateinit var refreshAdobeAuth: PassAuthorizer

    @Inject
    lateinit var passSettings: MvpdSettings

    private object SuccessResultMapper : Function<Unit, Result> {
        override fun apply(t: Unit): Result = Result.success()
    }

    /**
     * An HttpException with an empty error body sets mvpd to an empty string. Every other error
     * gives a response whose mvpd stays null. Either way the stored mvpd id is left unchanged.
     */
    private fun errorToPassResponse(t: Throwable): PassApiResponse {
        val response = PassApiResponse()
        if (t is HttpException && t.response()?.errorBody()?.string().isNullOrEmpty()) {
            response.mvpd = ""
        }
        return response
    }

    /**
     * Injection must run before the lateinit fields are used. A signed-out user, or a failed
     * fetch, still ends in success, so the work is never retried for these reasons.
     */
    override fun createWork(): Single<Result> {
        (context as RefreshComponentProvider).getRefreshComponent().injectAuthNRefreshWorker(this)
        return if (passSettings.isSignedIn) {
            refreshAdobeAuth
                .fetchPassApi() // Errors are mapped to an empty PassApiResponse object.
                .onErrorReturn { errorToPassResponse(it) }
                .map { response: PassApiResponse ->
                    val mvpd = response.mvpd
                    if (mvpd != null && mvpd.isNotBlank()) {
                        // Only update the mvpdId if the response returned a non-blank mvpd
                        passSettings.setMvpdId(mvpd)
                    }
                }.map(SuccessResultMapper)
        } else {
            Single.just(Result.success())
        }
    }
}
