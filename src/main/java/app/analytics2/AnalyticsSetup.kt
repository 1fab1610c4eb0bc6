/*
 * Creates a ConsentManager at construction from build info, an environment name and a persisted
 * anonymous id, and exposes it as tracker. Initializers run in declaration order, so params,
 * environment and anonymousParams exist before tracker is built.
 */
package app.analytics2

import android.content.Context
import app.consent.ConsentManager
import app.build.BuildInfo
import events.LogLevel
import androidx.preference.PreferenceManager
import java.util.UUID

/**
 * Builds the consent tracker configuration from the build info.
 */
class AnalyticsSetup(context: Context, private val buildInfo: BuildInfo) : AnalyticsProvider {
  private val params = mapOf(
    "organization" to buildInfo.organization,
    "property" to buildInfo.property,
    "language" to null
  )
  /**
   * Development builds report "development"; every other build reports "production".
   */
  private val environment = if (buildInfo.isDevelopment) "development" else "production"
  private val logLevel = if (buildInfo.isDebug) LogLevel.DEBUG else null
  private val anonymousParams = mapOf(
    "anonymous_id" to getAnonymousId(context)
  )

  override val tracker = ConsentManager(
    context,
    null,
    params,
    anonymousParams,
    environment
  )

  // Reuses the stored anonymous id, creating and persisting one on first use
  private fun getAnonymousId(context: Context): String {
    val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
    // A missing key yields null, so the first run stores a random UUID that later constructions
    // read back.
    return sharedPrefs.getString("anonymous_id", null) ?: run {
      val anonymousId = UUID.randomUUID().toString()
      sharedPrefs.edit().putString("anonymous_id", anonymousId).apply()
      anonymousId
    }
  }

  companion object {
    private val defaultParams = mapOf(
      "region" to null,
      "jurisdiction" to "us_general"
    )
  }
}
