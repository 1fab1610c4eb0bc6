/*
 * Only read-only values are declared; implementers choose where the network name, the logo and the
 * flag come from.
 */
package app.video.model

/**
 * A recorded programme (a DVR segment): shown with its network's name and logo, and played with
 * dynamic ad insertion when requiresDai is set.
 */
interface MovieItem {
    val networkName: String
    val networkLogo: String
    val requiresDai: Boolean
}
