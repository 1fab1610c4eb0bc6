package com.handmark.sportcaster

import a2.b0_2
import a2.g_2
import a2.u_2
import app.analytics2.AnalyticsProvider
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.os.trace
import androidx.work.a_2
import appinfo.BuildInfo
import appinfo.StartupCallback
import cast.CastRouterAdapter
import com.renvivex.commonui.homepage.HomePageActivity
import com.renvivex.network.worker.AccessRefreshWorker
import com.renvivex.network.worker.AuthNRefreshWorker
import consent.ConsentCategory
import hk.e_2
import app.inject.AppComponent
import app.inject.DaggerAppComponent
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import app.intent.VideoIntentLauncher
import app.player5.VideoInfo
import app.modules.ComponentProvider
import app.modules.ViewHolderRegistry
import refresh.RefreshComponentProvider
import refresh.RefreshWorkerInjector
import registry.Registrations
import sj.c_2
import storage.ObjectBoxHolder

open class CbsSportsApplication : c_2(),
    ComponentProvider, RefreshComponentProvider, a_2.c_2 {

  @Inject lateinit var objectBox: rj.a_2<ObjectBoxHolder>
  @Inject lateinit var privacy : AnalyticsProvider
  @Inject lateinit var buildInfo : BuildInfo
  @Inject lateinit var debugTools: StartupCallback

  /**
   * Built only on first access, so nothing injected through it exists until something reads
   * component.
   */
  private val componentLazy = lazy {
    DaggerAppComponent.builder().application(this).build()
  }

  open val component: AppComponent by componentLazy

  /**
   * The component is cast rather than exposed separately, so AppComponent must also implement
   * ViewHolderRegistry or this throws on first use.
   */
  private val androidInjectorLazy = lazy { component as ViewHolderRegistry }

  override fun getComponents() = androidInjectorLazy.value

  /**
   * Same rule as above: AppComponent must also implement RefreshWorkerInjector.
   */
  private val workerInjectorLazy = lazy { component as RefreshWorkerInjector }

  override fun getRefreshComponent() = workerInjectorLazy.value

  override fun c(): a_2 = a_2.a_3().p(
      if (buildInfo.isLoggingEnabled()) Log.INFO else Log.ERROR
  ).a()

  override fun e(): sj.b_2<CbsSportsApplication> = component

  // Installs the global error handler and the app registrations
  private fun initRegistrations() {
    yk.a_2.z(UncaughtErrorHandler)
    Registrations.registerAll()
  }

  private object UncaughtErrorHandler: e_2<Throwable> {
    override fun e(error: Throwable) {

      // Errors from a cancelled or disposed flow are only logged; any other error goes to the
      // current thread's uncaught handler.
      if (error is gk.f_2) {
        mq.a_2.a.c(error.cause, "Exception occurred in a cancelled/disposed flow")
      } else {
        val thread = Thread.currentThread()
        // If the thread has no handler the error is silently dropped.
        thread.uncaughtExceptionHandler?.uncaughtException(thread, error)
      }
    }
  }

  // Complete any initialization that must be performed after DI is available
  private fun initWorkManagerJobs() {

    // With token refresh skipped, no refresh work is enqueued at all.
    if (buildInfo.skipTokenRefresh())
      return

    val authNRefreshRequest = u_2.a_2(
        AuthNRefreshWorker::class.java, 8L, TimeUnit.HOURS
    ).a("AuthNRefresh").b()
    val accessRefreshRequest = u_2.a_2(
        AccessRefreshWorker::class.java, 8L, TimeUnit.HOURS
    ).a("AaRefresh").b()

    val workManager = b0_2.d(this)
    // REPLACE with a fixed name keeps a single periodic job per refresh type across app launches.
    workManager.c("AuthNRefresh", g_2.REPLACE, authNRefreshRequest)
    workManager.c("AaRefresh", g_2.REPLACE, accessRefreshRequest)
  }

  // Initializes Belsario with the launcher that opens incoming videos
  private fun initBelsario() {

    mq.a_2.a.a("Belsario: id is %s", buildInfo.belsarioId())

    val videoIntentLauncher = VideoIntentLauncher(
        objectbox = objectBox,
        intentFactory = VideoIntentFactory()
    )

    wq.a_2.l()
        .n(
            this, buildInfo.belsarioId(),
            CastRouterAdapter(videoIntentLauncher)
        )
  }

  private fun initDebugTools(app: CbsSportsApplication) {
    trace("App-debugTools.initOnApplicationCreate()") {
      app.debugTools.initOnApplicationCreate()
    }
  }

  override fun onCreate() {
    // Registrations and the error handler go in first so later startup steps already report errors
    // through them.
    super.onCreate()

    trace("App-initRegistrations()") {
      initRegistrations()
    }
    trace("App-initWorkManagerJobs()") {
      initWorkManagerJobs()
    }
    // Belsario is started only with functional consent; without it casting is never initialized in
    // this process.
    val consent = privacy.tracker.consentStore.getConsent(ConsentCategory.FUNCTIONAL)
    if (consent) {
      initBelsario()
    }

    // Initialize the debug tools on a scheduler
    ek.b_2.m { this@CbsSportsApplication.initDebugTools(this@CbsSportsApplication) }
        .p()
        .w(al.a_2.a())
        .s()
  }


  /**
   * Opens the home page for a video chosen on the cast device.
   */
  class VideoIntentFactory : player.VideoIntentFactory {

    override fun createIntent(
      context: Context,
      videoInfo: VideoInfo
    ): Intent {
      return HomePageActivity.newIntent(context, videoInfo)
    }
  }

}
