/*
 * Renews access in a WorkManager job: after injecting its dependencies, it runs loginAndFetchUser
 * only when SessionStore reports an authenticated session that is about to expire, and otherwise
 * succeeds at once.
 */
package com.renvivex.network.worker

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import refresh.RefreshComponentProvider
import io.reactivex.rxjava3.core.Single
import app.auth3.AccessRepository
import app.auth4.SessionStore
import javax.inject.Inject

public class AccessRefreshWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : RxWorker(appContext, workerParams) {
    private val context = appContext

    @Inject
    lateinit var settings: SessionStore

    @Inject
    lateinit var refreshAllAccess: AccessRepository

    private fun successResult(): Result = Result.success()

    /**
     * Injection must run first, because the lateinit fields below throw if read before it; the
     * context must implement RefreshComponentProvider, or the cast fails.
     */
    override fun createWork(): Single<Result> {
        (context as RefreshComponentProvider).getRefreshComponent().injectAccessRefreshWorker(this)
        return if (settings.isAuthenticated && settings.isAboutToExpire) {
            refreshAllAccess
                .loginAndFetchUser()
                .toSingle {
                    successResult()
                }
        } else {
            Single.just(Result.success())
        }
    }
}
