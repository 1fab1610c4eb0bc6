/*
 * Builds the app's dependency graph once, hands it to Dagger for injection, and exposes it under
 * two other interfaces for view-holder and background-worker code. In onCreate, after
 * super.onCreate() has filled the injected fields, it installs the Rx error handler and
 * registrations, schedules token refresh jobs, starts casting only with functional consent, and
 * then runs the debug startup hook off the main thread. WorkManager configuration reads buildInfo,
 * so it relies on injection having already happened.
 */
package com.handmark.sportcaster

import app.analytics2.AnalyticsProvider
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.os.trace
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.build.BuildInfo
import appstart.StartupCallback
import cast.CastRouterAdapter
import com.renvivex.commonui.homepage.HomePageActivity
import com.renvivex.network.worker.AccessRefreshWorker
import com.renvivex.network.worker.AuthNRefreshWorker
import consent.ConsentCategory
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.exceptions.UndeliverableException
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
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
import sdk.AdapterManager
import storage.ObjectBoxHolder
import timber.log.Timber

open class CbsSportsApplication : DaggerApplication(),
    ComponentProvider, RefreshComponentProvider, Configuration.Provider {

  @Inject lateinit var objectBox: dagger.Lazy<ObjectBoxHolder>
  @Inject lateinit var privacy : AnalyticsProvider
  @Inject lateinit var buildInfo : BuildInfo
  @Inject lateinit var debugTools: StartupCallback

  /**
   * The graph is built on the first read of component, whichever of applicationInjector,
   * components or getRefreshComponent reaches it first, and the same instance is reused after
   * that.
   */
  private val componentLazy = lazy {
    DaggerAppComponent.builder().application(this).build()
  }

  open val component: AppComponent by componentLazy

  /**
   * The cast assumes the generated component also implements ViewHolderRegistry; if it does not,
   * the first access throws ClassCastException.
   */
  private val androidInjectorLazy = lazy { component as ViewHolderRegistry }

  override val components get() = androidInjectorLazy.value

  private val workerInjectorLazy = lazy { component as RefreshWorkerInjector }

  override fun getRefreshComponent() = workerInjectorLazy.value

  /**
   * A new Configuration is built on each read: the INFO log level when logging is enabled,
   * otherwise ERROR.
   */
  override val workManagerConfiguration: Configuration get() = Configuration.Builder().setMinimumLoggingLevel(
      if (buildInfo.isLoggingEnabled()) Log.INFO else Log.ERROR
  ).build()

  override fun applicationInjector(): AndroidInjector<CbsSportsApplication> = component

  // Installs the global error handler and the app registrations
  private fun initRegistrations() {
    // Without this handler, RxJava hands errors that cannot be delivered to the thread's uncaught
    // handler, which usually ends the process.
    RxJavaPlugins.setErrorHandler(UncaughtErrorHandler)
    Registrations.registerAll()
  }

  private object UncaughtErrorHandler: Consumer<Throwable> {
    override fun accept(error: Throwable) {

      // An UndeliverableException means the error arrived after its stream was disposed, so it is
      // only logged. Any other error is passed to the current thread's handler, and is dropped if
      // that handler is null.
      if (error is UndeliverableException) {
        Timber.e(error.cause, "Exception occurred in a cancelled/disposed flow")
      } else {
        val thread = Thread.currentThread()
        thread.uncaughtExceptionHandler?.uncaughtException(thread, error)
      }
    }
  }

  // Complete any initialization that must be performed after DI is available
  private fun initWorkManagerJobs() {

    if (buildInfo.skipTokenRefresh())
      return

    // Both jobs repeat every 8 hours, and their tags match the unique work names used below.
    val authNRefreshRequest = PeriodicWorkRequest.Builder(
        AuthNRefreshWorker::class.java, 8L, TimeUnit.HOURS
    ).addTag("AuthNRefresh").build()
    val accessRefreshRequest = PeriodicWorkRequest.Builder(
        AccessRefreshWorker::class.java, 8L, TimeUnit.HOURS
    ).addTag("AaRefresh").build()

    val workManager = WorkManager.getInstance(this)
    // REPLACE cancels any job already enqueued under the same name on each launch, so every start
    // restarts the 8-hour period.
    workManager.enqueueUniquePeriodicWork("AuthNRefresh", ExistingPeriodicWorkPolicy.REPLACE, authNRefreshRequest)
    workManager.enqueueUniquePeriodicWork("AaRefresh", ExistingPeriodicWorkPolicy.REPLACE, accessRefreshRequest)
  }

  // Initializes Belsario with the launcher that opens incoming videos
  private fun initBelsario() {

    Timber.d("Belsario: id is %s", buildInfo.belsarioId())

    // objectBox is wrapped in a lambda, so ObjectBoxHolder is only obtained when a cast video is
    // actually launched.
    val videoIntentLauncher = VideoIntentLauncher(
        objectBox = { objectBox.get() },
        activityIntentBuilder = VideoIntentFactory()
    )

    AdapterManager.getInstance()
        .initWithDefaults(
            this, buildInfo.belsarioId(),
            CastRouterAdapter(videoIntentLauncher)
        )
  }

  /**
   * This runs on a computation thread from onCreate. A failure there is dropped by
   * onErrorComplete, and there is no set order against the rest of startup.
   */
  private fun initDebugTools(app: CbsSportsApplication) {
    trace("App-debugTools.initOnApplicationCreate()") {
      app.debugTools.onAppStart()
    }
  }

  override fun onCreate() {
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
    Completable.fromAction { this@CbsSportsApplication.initDebugTools(this@CbsSportsApplication) }
        .onErrorComplete()
        .subscribeOn(Schedulers.computation())
        .subscribe()
  }


  /**
   * Opens the home page for a video chosen on the cast device.
   */
  class VideoIntentFactory : app.player.VideoIntentFactory {

    override fun createIntent(
      context: Context,
      videoInfo: VideoInfo
    ): Intent {
      // The video chosen on the cast device is passed through to the home page, which handles it.
      return HomePageActivity.newIntent(context, videoInfo)
    }
  }

}
