/*
 * Exposes a game's id and title as typed properties stored under "gameId" and "title" in the
 * wrapped Bundle; unset keys read as null.
 */
package app.game

import android.os.Bundle
import app.support2.BundleWrapper

class GameInfoBundle(bundle: Bundle = Bundle()) : BundleWrapper(bundle) {
    var gameId: String?
        set(value) {
            bundle.putString("gameId", value)
        }
        get() = bundle.getString("gameId")

    var title: String?
        set(value) {
            bundle.putString("title", value)
        }
        get() = bundle.getString("title")
}
