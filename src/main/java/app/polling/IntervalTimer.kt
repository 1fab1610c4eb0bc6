package app.polling

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * Base class wrapping an RxJava [Observable] subject
 * that emits events to any subscribers.
 * 
 * @property[intervalAsSeconds] The polling interval in seconds.
 */
abstract class IntervalTimer(intervalAsSeconds: Long) { 
    /**
     * running blocks a second subscription on repeated starts; stopped makes destroy final, so
     * startTimer does nothing afterwards.
     */
    private var running = false
    private var stopped = false
    protected var intervalSeconds = intervalAsSeconds
    protected val subject = BehaviorSubject.create<Long>()
    private val disposables = CompositeDisposable()
    protected var delaySeconds = 1L

    private fun subscribe() {
        // switchMap drops the current interval whenever the subject emits, so a new period
        // restarts the count. delaySeconds is read on each switch, which sets the first tick's
        // delay.
        val timer = subject.switchMap { Observable.interval(delaySeconds, it, TimeUnit.SECONDS) }
        disposables.add(createTask(timer))
    }
    
    /**
     * Terminate all subscriptions on the [subject].
     */
    open fun destroy() {
        // Clearing first and then disposing means the composite rejects any later add.
        stopTimer()
        if (!disposables.isDisposed)
            disposables.dispose()
        stopped = true
    }

    /**
     * Signal to the [subject] to start emitting events if the [IntervalTimer] is not already running. 
     */
    open fun startTimer() {
        if (!running && !stopped) {
            subscribe()
            // The subscription has to exist before the period is pushed; the BehaviorSubject also
            // replays this period to any later subscriber.
            subject.onNext(intervalSeconds)
            running = true
        }
    }

    /**
     * Dispose of all current subscriptions.
     */
    open fun stopTimer() {
        // clear keeps the composite usable, so startTimer can subscribe again after a stop, unlike
        // destroy.
        if (running) disposables.clear()
        running = false
    }

    /**
     * Subscribe to the [subject] and define the actions to perform every time the subject emits an event. 
     */
    abstract fun createTask(timer: Observable<Long>): Disposable
}
