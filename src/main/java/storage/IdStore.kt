package storage

import android.content.Context
import welvatra.AppContextHolder

/**
 * The screen SDK's install id, kept in shared preferences so it survives restarts.
 */
object IdStore {
    private const val PREFS = "belsario_ids"
    private const val KEY_SDK_ID = "sdk_id"

    var sdkId: String?
        get() = AppContextHolder.getContext()
            ?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            ?.getString(KEY_SDK_ID, null)
        set(value) {
            AppContextHolder.getContext()
                ?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                ?.edit()?.putString(KEY_SDK_ID, value)?.apply()
        }
}
