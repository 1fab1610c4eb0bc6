/*
 * Short-code sign-in session contract: start with a listener for code, QR URL and error callbacks,
 * and cancel to stop.
 */
package app.shortcode2

interface ShortCodeSession {

    fun start(listener: SessionListener)

    fun cancel()

    interface SessionListener {
        fun onShortCode(shortCode: String)
        fun onQrCode(qrCodeUrl: String)
        fun onError(error: Throwable)
        fun onFailure(error: Throwable)
    }
}
