/*
 * Simulates the device around the app under Robolectric. launch() resolves the leanback launcher
 * activity and builds it. press() turns a key name into down and up KeyEvents dispatched straight
 * into the top window's ViewRootImpl. settle() alternates real sleeps with main-looper time and
 * follows activities the app starts or finishes. snap() draws the shown windows into a PNG.
 * launch() must come first, since activity is lateinit and followActivities needs a non-empty
 * shown list.
 */
package run

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewRootImpl
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.fragment.app.FragmentActivity
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/**
 * The TV around the app (run with [TvTestRunner]): launches the manifest's leanback launcher activity out of
 * touch mode with window focus, and hands D-pad keys to the top window's input path, as the remote's keys reach it.
 */
class Tv {
    /**
     * Set only by launch(); snap() before launch() throws UninitializedPropertyAccessException.
     */
    lateinit var activity: FragmentActivity

    /** The activities on screen, the launched one first and the one in front last. */
    private val shown = mutableListOf<ActivityController<out Activity>>()

    fun launch(): FragmentActivity {
        // Leaving touch mode lets views take focus from D-pad keys, as they do on a TV.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val context = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER).setPackage(context.packageName)
        // first() throws if the manifest declares no leanback launcher activity.
        val info = context.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name) as Class<out FragmentActivity>
        // setClassName makes the launcher intent explicit for the resolved class, and the activity
        // is set up and given window focus.
        val controller = Robolectric.buildActivity(type, launcher.setClassName(context, info.name)).setup().windowFocusChanged(true)
        shown += controller
        activity = controller.get()
        return activity
    }

    /** Presses and releases a key named as on the remote: UP, DOWN, LEFT, RIGHT, CENTER or BACK. */
    fun press(key: String) {
        val name = key.trim().uppercase()
        // Direction names gain the DPAD_ prefix and others are used as they are: "down" becomes
        // KEYCODE_DPAD_DOWN and "back" becomes KEYCODE_BACK; an unknown name yields
        // KEYCODE_UNKNOWN.
        val code = KeyEvent.keyCodeFromString("KEYCODE_" + if (name in DPAD) "DPAD_$name" else name)
        require(code != KeyEvent.KEYCODE_UNKNOWN) { "no key $key" }
        val root = topWindow()
        // Both events share one downTime, and the up event's eventTime is later, so the pair forms
        // a single press.
        val down = SystemClock.uptimeMillis()
        root.dispatchInputEvent(KeyEvent(down, down, KeyEvent.ACTION_DOWN, code, 0))
        // Idling after each event lets the handlers of the down event finish before the up event
        // arrives.
        shadowOf(Looper.getMainLooper()).idle()
        root.dispatchInputEvent(KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The window on top (a dialog's over the activity's), given the focus as the window manager gives it. */
    private fun topWindow(): ViewRootImpl {
        val roots = roots()
        // last throws if no root is shown.
        val top = roots.last { it.view?.isShown == true }
        if (!top.view.hasWindowFocus()) {
            // Other focused windows lose focus first, so only the top window holds focus once it
            // receives it.
            roots.filter { it !== top && it.view?.hasWindowFocus() == true }.forEach { it.windowFocusChanged(false) }
            top.windowFocusChanged(true)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return top
    }

    @Suppress("UNCHECKED_CAST")
    private fun roots() = WindowManagerGlobal::class.java.getDeclaredField("mRoots").apply { isAccessible = true }
        .get(WindowManagerGlobal.getInstance()) as List<ViewRootImpl>

    /** Lets background work (sync, requests, images) and the main looper run until [done], then a little longer. */
    fun settleUntil(done: () -> Boolean) {
        var n = 0
        // Polls at most 100 single ticks, about ten seconds of sleep, and returns without error
        // even if done() never becomes true.
        do settle(1) while (!done() && ++n < 100)
        // The five extra ticks always run, even when done() was already true on the first check.
        settle(5)
    }

    fun settle(ticks: Int = 20) = repeat(ticks) {
        // The real sleep gives background threads time, and idleFor then advances the main
        // looper's clock by the same 100 ms.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        followActivities()
    }

    /** As the system does: an activity of the app's that it starts comes in front, and one in front that finishes goes. */
    private fun followActivities() {
        val app = RuntimeEnvironment.getApplication()
        // Throws if launch() has not run, since shown would be empty.
        val front = shown.last()
        // nextStartedActivity takes one started intent per call, so each tick brings forward at
        // most one new activity.
        val intent = shadowOf(app).nextStartedActivity
        val info = intent?.let { app.packageManager.resolveActivity(it, 0)?.activityInfo }
        // Only the app's own activities are brought forward; intents that resolve elsewhere, or to
        // nothing, are dropped.
        if (info != null && info.packageName == app.packageName) {
            front.pause()
            shown += Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity::class.java), intent).setup().windowFocusChanged(true)
            front.stop()
        } else if (shown.size > 1 && front.get().isFinishing) {
            shown.removeAt(shown.size - 1)
            front.pause()
            // The activity now in front is restarted, resumed and given window focus before the
            // finished one is stopped and destroyed.
            shown.last().restart().resume().windowFocusChanged(true)
            front.stop().destroy()
        }
    }

    /** Writes a PNG of the screen: each shown window drawn where it stands, the top one last. */
    fun snap(file: File) {
        val screen = activity.window.decorView
        // maxOf(..., 1) keeps the size at least 1, since createBitmap rejects a zero width or
        // height before the decor view has been laid out.
        val bitmap = Bitmap.createBitmap(maxOf(screen.width, 1), maxOf(screen.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (root in roots().filter { it.view?.isShown == true }) {
            // Placed and dimmed behind as the window manager does it by the window's layout parameters.
            val params = root.view.layoutParams as WindowManager.LayoutParams
            // The dim fills the whole bitmap before this window is drawn, so it darkens only the
            // windows already drawn beneath it.
            if (params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb(params.dimAmount, 0f, 0f, 0f))
            val at = Rect()
            // Places the window's size inside the bitmap by its gravity; for example, a centred
            // 400 by 200 window on a 960 by 540 bitmap lands at left 280, top 170.
            Gravity.apply(params.gravity, root.view.width, root.view.height, Rect(0, 0, bitmap.width, bitmap.height), at)
            canvas.save()
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            root.view.draw(canvas)
            canvas.restore()
        }
        // PNG is lossless, so the quality argument does not change the output.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private companion object {
        val DPAD = setOf("UP", "DOWN", "LEFT", "RIGHT", "CENTER")
    }
}
