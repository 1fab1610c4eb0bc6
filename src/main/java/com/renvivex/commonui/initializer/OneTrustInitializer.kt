/*
 * Starts the OneTrust headless consent SDK at app startup through androidx.startup: create passes
 * the context to startSdk, which reads build info from the application's component provider, turns
 * it into SdkParams and starts the SDK with a callback that only logs the result.
 */
package com.renvivex.commonui.initializer

import android.content.Context
import androidx.startup.Initializer
import com.onetrust.otpublishers.headless.Public.OTCallback
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.onetrust.otpublishers.headless.Public.Response.OTResponse
import app.modules.ComponentProvider as CommonUiComponentProvider
import logging.Logger

class OneTrustInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        startSdk(context)
    }

    /**
     * No other initializers have to run before this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    fun startSdk(context: Context) {
        // The cast throws ClassCastException if the Application does not implement the component
        // provider.
        val providerComponent = (context.applicationContext as CommonUiComponentProvider).components.getBuildInfo()

        val oneTrust = OTPublishersHeadlessSDK(context)
        val sdkParams = SdkParams(providerComponent)

        // No extra SDK params are passed to OneTrust.
        oneTrust.startSDK(
            sdkParams.storageLocation,
            sdkParams.domainIdentifier,
            sdkParams.languageCode,
            null,
            LoggingCallback()
        )
    }

    /**
     * Only logs the response; neither outcome changes app state or retries the start.
     */
    private class LoggingCallback : OTCallback {
        override fun onSuccess(response: OTResponse) {
            Logger.log("Success!: response: %s", response)
        }

        override fun onFailure(response: OTResponse) {
            Logger.log("Failure: response: %s", response)
        }
    }
}
