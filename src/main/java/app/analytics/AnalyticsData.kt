/*
 * Collects analytics values as nullable strings in one ArrayMap, where each delegated property
 * reads and writes the entry keyed by its own name. Reading a property that was never assigned
 * falls back to the map's default and returns null, while assigning null stores a null entry under
 * that key. copyValues passes the whole map, including the entries of private properties and null
 * entries, to copyMap to build the copy it returns.
 */
package app.analytics

import androidx.collection.ArrayMap
import util.copyMap

/**
 * Holds analytics values as delegated properties backed by a map.
 */
class AnalyticsData {
    // Properties that were never set read as null.
    private val properties: MutableMap<String, String?> = ArrayMap<String, String?>().withDefault { null }

    // ===== Navigation =====
    var pageName: String? by properties
    var pageType: String? by properties
    var siteHier: String? by properties
    var breadCrumb: String? by properties

    // ===== Brand / Platform =====
    var brandPlatformId: String? by properties

    // ===== Site =====
    private var siteCode: String? by properties
    private var siteEdition: String? by properties

    // ===== User / Auth =====
    var userStatus: String? by properties
    var userType: String? by properties
    var aaSubType: String? by properties
    var aaUserState: String? by properties
    var aaUserRegId: String? by properties

    // ===== App Info =====
    var appId: String? by properties
    /**
     * The map key is the property name exactly as written, so OSVersion is stored under
     * "OSVersion"; renaming a property changes its key in the copyValues result.
     */
    var OSVersion: String? by properties
    var DeviceName: String? by properties
    var userAgent: String? by properties

    // ===== Misc =====
    var trackingServiceVersion: String? by properties
    var MID: String? by properties
    var isDev: String? by properties
    var gameid: String? by properties

    // ===== Module (tap tracking) =====
    var moduleName: String? by properties
    var moduleLocation: String? by properties
    var moduleAction: String? by properties
    var moduleCampaign: String? by properties

    // ===== Video =====
    var gameTitle: String? by properties
    var gameCode: String? by properties
    var deepLink: String? by properties

    // ===== POD tracking =====
    var shelfHeader: String? by properties
    var shelfPosition: String? by properties
    var podTitle: String? by properties

    // ===== Other =====
    var pageViewGuid: String? by properties
    var clickText: String? by properties
    var cmssf: String? by properties
    var mvpdPartner: String? by properties
    var CBSSNShortCode: String? by properties
    var CBSSNShortCodeIssued: String? by properties
    var CBSSNShortCodeActivated: String? by properties
    var siteSection: String? by properties

    /**
     * Returns the current analytics values as a map.
     */
    fun copyValues(): Map<String, String> = copyMap(properties)

    /**
     * Computed on each read from the pageName entry; it adds no map key of its own.
     */
    val pageName2: String? get() = pageName

    /**
     * Same as assigning CBSSNShortCode, so the value is stored under the "CBSSNShortCode" key; the
     * two setters below do the same for their own properties.
     */
    fun setShortCode(value: String?) { CBSSNShortCode = value }

    fun setShortCodeIssued(value: String?) { CBSSNShortCodeIssued = value }

    fun setShortCodeActivated(value: String?) { CBSSNShortCodeActivated = value }
}
