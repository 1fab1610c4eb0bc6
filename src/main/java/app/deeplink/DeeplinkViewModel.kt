/*
 * Holds data-binding state for a deeplink view: each bound setter stores its value and then
 * notifies the binding through its AttrIds id. As a lifecycle observer it schedules, on resume, a
 * one-shot timer taken from AppSettings that marks the countdown finished on the main thread.
 * Pause and stop clear the pending timer, so the next resume starts the full delay again. Button
 * clicks go to clickListener when one is set, and do nothing otherwise.
 */
package app.deeplink

import android.view.View
import androidx.databinding.BaseObservable
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.support2.ResourceRepository
import app.support2.formatDateTime
import app.image2.ResizeUri
import app.intent.VideoIntentLauncher
import app.preferences.AppSettings
import app.res.AttrIds
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class DeeplinkViewModel(
    private val resourceRepository: ResourceRepository,
    private val appSettings: AppSettings
) : BaseObservable(), DefaultLifecycleObserver {

    /**
     * Holds the pending countdown timer so lifecycle callbacks can cancel it.
     */
    private val disposables = CompositeDisposable()

    var selectedItem: ResizeUri? = null
        set(value) {
            field = value
            notifyPropertyChanged(AttrIds.selectedItem)
        }

    var clickListener: VideoIntentLauncher.AppLinkOpener? = null

    var countdownFinished = false
        set(value) {
            field = value
            notifyPropertyChanged(AttrIds.countdownFinished)
        }

    var title: CharSequence = ""
        set(value) {
            field = value
            notifyPropertyChanged(AttrIds.title)
        }

    var subtitle: CharSequence = ""
        set(value) {
            field = value
            notifyPropertyChanged(AttrIds.subtitle)
        }

    var countdownSeconds = -1L
        set(value) {
            field = value
            notifyPropertyChanged(AttrIds.countdownSeconds)
        }

    // Marks the countdown as finished once the configured delay has passed
    private fun startCountdown() {
        // A delay of zero or less schedules nothing and leaves countdownFinished unchanged.
        appSettings.countdownDelaySeconds().takeIf { it > 0 }?.let { seconds ->
            disposables.add(
                Completable.timer(seconds, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        onCountdownComplete()
                    }
            )
        }
    }

    private fun onCountdownComplete() {
        countdownFinished = true
    }

    private fun onButtonClick(view: View) {
        clickListener?.open()
    }

    /**
     * Each read builds a new listener, and all of them call onButtonClick.
     */
    val onClickListener: View.OnClickListener
        get() = View.OnClickListener { button ->
            onButtonClick(button)
        }

    /**
     * Converts seconds to milliseconds for formatDateTime, so 90 seconds becomes 90000 ms; the
     * default -1 becomes -1000.
     */
    val formattedCountdown: CharSequence?
        get() = formatDateTime(resourceRepository, TimeUnit.SECONDS.toMillis(countdownSeconds))

    /**
     * Has no custom setter, so unlike the properties above it never notifies the binding.
     */
    var deeplinkUrl: String = ""

    override fun onResume(owner: LifecycleOwner) {
        startCountdown()
    }

    override fun onPause(owner: LifecycleOwner) {
        // clear() cancels the timer but keeps the container usable, so a later onResume can add a
        // new one.
        disposables.clear()
    }

    override fun onStop(owner: LifecycleOwner) {
        disposables.clear()
    }
}
