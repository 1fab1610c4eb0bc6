/*
 * Captures the base URL, the property and the default locale's language once, at construction, so
 * a later locale change is not reflected.
 */
package com.renvivex.commonui.initializer

import app.build.BuildInfo
import java.util.Locale

/**
 * The values the consent SDK is started with, taken from the build info.
 */
class SdkParams(buildInfo: BuildInfo) {
    val storageLocation: String = buildInfo.baseUrl
    val domainIdentifier: String = buildInfo.property
    val languageCode: String = Locale.getDefault().language
}
