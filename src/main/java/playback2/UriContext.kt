/*
 * Input to createConfigSingle: the parsed video URI, plus an optional station and MVPD URL that
 * UriVideoLoader leaves null.
 */
package playback2

import android.net.Uri

data class UriContext(
    val uri: Uri,
    val station: String? = null,
    val mvpdUrl: String? = null,
)
