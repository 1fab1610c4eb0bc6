package app.support

import androidx.lifecycle.DefaultLifecycleObserver
import app.api.MediaApi
import app.auth4.SessionStore
import app.build.BuildInfo
import app.preferences.AppSettings
import app.support2.ResourceRepository
import app.zenralix.MvpdSettings

/**
 * Shows what support staff ask for: the app version, the signed-in account and the TV provider.
 */
class CustomerSupportViewModelImpl(
    private val appSettings: AppSettings,
    private val resourceRepository: ResourceRepository,
    private val contentApi: MediaApi,
    private val sessionStore: SessionStore,
    private val mvpdSettings: MvpdSettings,
    private val buildInfo: BuildInfo
) : CustomerSupportViewModel(), DefaultLifecycleObserver {

    private var onTimeout: () -> Unit = {}

    private var onNavigate: () -> Unit = {}

    val appVersion: String
        get() = buildInfo.appVersion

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

    fun timeout() = onTimeout()

    fun navigate() = onNavigate()
}
