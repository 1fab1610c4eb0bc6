/*
 * Converts a provider account object of nine optional strings between JSON and AllAccess. fromJson
 * matches keys by their index in options and stores each value in a local with a presence flag. It
 * then copies only the present values into a fresh AllAccess, so missing keys keep constructor
 * defaults. Seven JSON keys are stored under different property names, and toJson writes each
 * property back under the key it came from, which keeps a round trip stable.
 */
package com.renvivex.common.dto.ks

import com.renvivex.common.dto.ks.Page.Providers.AllAccess
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Page_Providers_AllAccessJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AllAccess>() {
  /**
   * Matching is exact and case-sensitive, so a key spelled logoUrlMedium with a capital M gets -1
   * and is skipped, leaving scope at its default. The list is alphabetical, and each position must
   * equal its when branch.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("clientId", "clientSecret", "displayName", "logoUrlLarge", "logoUrlSmall",
      "logoUrlmedium", "mvpdId", "premiumUpgradeMessage", "secondScreenUrl")

  /**
   * One nullable string adapter is shared by all nine fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "clientId")

  public override fun fromJson(reader: JsonReader): AllAccess {
    var clientId: String? = null
    var clientSecret: String? = null
    var displayName: String? = null
    var logoUrlLarge: String? = null
    var logoUrlSmall: String? = null
    var logoUrlmedium: String? = null
    var mvpdId: String? = null
    var premiumUpgradeMessage: String? = null
    var secondScreenUrl: String? = null
    var clientIdSet = false
    var clientSecretSet = false
    var displayNameSet = false
    var logoUrlLargeSet = false
    var logoUrlSmallSet = false
    var logoUrlmediumSet = false
    var mvpdIdSet = false
    var premiumUpgradeMessageSet = false
    var secondScreenUrlSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      // For the input {"mvpdId":"d1","extra":5}, mvpdId selects 6 and its value later becomes
      // deviceId. extra selects -1 and is skipped together with its value, and the other eight
      // properties stay as constructed.
      when (reader.selectName(options)) {
        0 -> {
          clientId = stringAdapter.fromJson(reader)
          clientIdSet = true
        }
        1 -> {
          clientSecret = stringAdapter.fromJson(reader)
          clientSecretSet = true
        }
        2 -> {
          displayName = stringAdapter.fromJson(reader)
          displayNameSet = true
        }
        3 -> {
          logoUrlLarge = stringAdapter.fromJson(reader)
          logoUrlLargeSet = true
        }
        4 -> {
          logoUrlSmall = stringAdapter.fromJson(reader)
          logoUrlSmallSet = true
        }
        5 -> {
          logoUrlmedium = stringAdapter.fromJson(reader)
          logoUrlmediumSet = true
        }
        6 -> {
          mvpdId = stringAdapter.fromJson(reader)
          mvpdIdSet = true
        }
        7 -> {
          premiumUpgradeMessage = stringAdapter.fromJson(reader)
          premiumUpgradeMessageSet = true
        }
        8 -> {
          secondScreenUrl = stringAdapter.fromJson(reader)
          secondScreenUrlSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The key-to-property pairs applied here are displayName to appId, logoUrlLarge to logoutUrl,
    // logoUrlSmall to redirectUrl, logoUrlmedium to scope, mvpdId to deviceId,
    // premiumUpgradeMessage to sessionId and secondScreenUrl to accessToken, while clientId and
    // clientSecret keep their names.
    val result = AllAccess()
    if (clientIdSet) {
      result.clientId = clientId
    }
    if (clientSecretSet) {
      result.clientSecret = clientSecret
    }
    if (displayNameSet) {
      result.appId = displayName
    }
    if (logoUrlLargeSet) {
      result.logoutUrl = logoUrlLarge
    }
    if (logoUrlSmallSet) {
      result.redirectUrl = logoUrlSmall
    }
    if (logoUrlmediumSet) {
      result.scope = logoUrlmedium
    }
    if (mvpdIdSet) {
      result.deviceId = mvpdId
    }
    if (premiumUpgradeMessageSet) {
      result.sessionId = premiumUpgradeMessage
    }
    if (secondScreenUrlSet) {
      result.accessToken = secondScreenUrl
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: AllAccess?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The same pairs are reversed here in the same order, and changing one side without the other
    // moves values between properties on a round trip.
    writer.beginObject()
    writer.name("clientId")
    stringAdapter.toJson(writer, value_.clientId)
    writer.name("clientSecret")
    stringAdapter.toJson(writer, value_.clientSecret)
    writer.name("displayName")
    stringAdapter.toJson(writer, value_.appId)
    writer.name("logoUrlLarge")
    stringAdapter.toJson(writer, value_.logoutUrl)
    writer.name("logoUrlSmall")
    stringAdapter.toJson(writer, value_.redirectUrl)
    writer.name("logoUrlmedium")
    stringAdapter.toJson(writer, value_.scope)
    writer.name("mvpdId")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("premiumUpgradeMessage")
    stringAdapter.toJson(writer, value_.sessionId)
    writer.name("secondScreenUrl")
    stringAdapter.toJson(writer, value_.accessToken)
    writer.endObject()
  }

  public override fun toString(): String {
    return "GeneratedJsonAdapter(Page.Providers.AllAccess)"
  }
}
