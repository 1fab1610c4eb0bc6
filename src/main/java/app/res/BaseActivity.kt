package app.res

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.analytics2.AnalyticsProvider
import dagger.android.DispatchingAndroidInjector as DispatchingInjector
import dagger.android.HasAndroidInjector as HasInjector
import dagger.android.AndroidInjection as Injection
import dagger.android.AndroidInjector as Injector
import javax.inject.Inject

abstract class BaseActivity : AppCompatActivity(), HasInjector {

    @Inject lateinit var fragmentInjector: DispatchingInjector<Any>

    @Inject
    lateinit var privacy : AnalyticsProvider

    override fun androidInjector(): Injector<Any> {
        return fragmentInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must run before super.onCreate, because fragments restored there may ask
        // injector() for fragmentInjector.
        Injection.inject(this)

        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, using the application context so the tracker does not hold
        // this activity.
        privacy.tracker.initialize(applicationContext, supportFragmentManager)
    }
}
