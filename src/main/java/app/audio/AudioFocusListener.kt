/*
 * Logs each audio focus change, writing the name of the matching AudioManager focus constant.
 */
package app.audio

import android.media.AudioManager
import logging.Logger

class AudioFocusListener : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        // Any other focus value, such as a transient gain, matches no branch and is not logged.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> Logger.log("AUDIOFOCUS_LOSS")
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> Logger.log("AUDIOFOCUS_LOSS_TRANSIENT")
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> Logger.log("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK")
            AudioManager.AUDIOFOCUS_GAIN -> Logger.log("AUDIOFOCUS_GAIN")
        }
    }
}
