/*
 * Turns an event name and its properties into a GET URL and passes it to the shared HTTP client
 * with a long timeout. The event and properties are wrapped as an object with "event" and
 * "properties" fields, serialized as UTF-8, Base64-encoded and appended as the data query
 * parameter. The outcome is reported to an optional callback: true on success, or a generic error
 * on failure.
 */
package metrics2

import android.util.Base64
import http.ByteArrayResponseHandler
import http.Header2
import http.SharedHttpClient
import welvatra.CommandError
import welvatra.Logger
import welvatra.ResponseCallback
import org.json.JSONException
import org.json.JSONObject

class MetricsTransport {
    private fun encodeEvent(event: String, properties: JSONObject, url: String): String? {

        Logger.verbose(TAG, String.format("Encoding event = %s and properties = %s", event, properties))

        val json = JSONObject()
        try {
            json.put("event", event)
            json.put("properties", properties)
        } catch (e: JSONException) {
            Logger.errorWithThrowable(TAG, "Error creating metrics json data", e)
            return null
        }
        val jsonText = json.toString()
        Logger.debug(TAG, "Before encoding = $jsonText,\t Sending to the url: = $url")
        val data = jsonText.toByteArray(Charsets.UTF_8)

        // NO_WRAP keeps the encoded text on one line, so no newline ends up inside the URL.
        val b64Data = Base64.encodeToString(data, Base64.NO_WRAP)

        // For a base url u this produces "u?data=" followed by the Base64 text; "?" is always
        // added.
        val encodedString = String.format("%s?data=%s", url, b64Data)

        Logger.debug(TAG, "EncodedURL = $encodedString")

        return encodedString
    }

    private fun sendGetRequest(encodedUrl: String, callback: ResponseCallback<Boolean>?) {
        Logger.debug(TAG, "HTTP GET $encodedUrl")
        SharedHttpClient.getInstance().getLongTimeout(encodedUrl, TransmitResponseHandler(callback))
    }

    fun send(event: String, properties: JSONObject, url: String, callback: ResponseCallback<Boolean>?) {
        val encodedString = encodeEvent(event, properties, url)
        // Null only when building the JSON failed. Nothing is sent, and the callback is never
        // called.
        if (encodedString.isNullOrBlank()) {
            return
        }
        sendGetRequest(encodedString, callback)
    }

    /**
     * Ignores the status code, headers and body; only which path fires, success or failure,
     * reaches the callback.
     */
    private class TransmitResponseHandler(private val callback: ResponseCallback<Boolean>?) : ByteArrayResponseHandler() {
        override fun handleSuccess(statusCode: Int, headers: Array<Header2>, response: ByteArray?) {
            callback?.onSuccess(true)
        }

        override fun handleFailure(statusCode: Int, headers: Array<Header2>, errorResponse: ByteArray?, e: Throwable?) {
            callback?.onFailure(CommandError.ofUnknown("Error transmitting metrics event"))
        }
    }

    companion object {
        private const val TAG = "MetricsTransport"
    }
}
