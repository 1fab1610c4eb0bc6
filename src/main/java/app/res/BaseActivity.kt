/*
 * Base activity that gets its Dagger fields injected, serves them as the injector for its
 * fragments, and starts the analytics tracker once created.
 */
package app.res

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.analytics2.AnalyticsProvider
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import javax.inject.Inject

abstract class BaseActivity : AppCompatActivity(), HasAndroidInjector {

    @Inject lateinit var fragmentInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var privacy : AnalyticsProvider

    override fun androidInjector(): AndroidInjector<Any> {
        return fragmentInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that fields, including fragmentInjector for
        // fragments restored there, are set first.
        AndroidInjection.inject(this)

        super.onCreate(savedInstanceState)
        privacy.tracker.initialize(applicationContext, supportFragmentManager)
    }
}
