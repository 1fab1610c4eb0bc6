/*
 * Models one page of the catalog payload as mutable, nullable properties that Moshi fills from
 * JSON, with nested classes for the hero row, menu, networks, provider login data, playback
 * options, settings and tag rows. Every stored property starts as null or an empty string, so a
 * freshly built instance holds no data and throws nothing on access. Several nested classes add a
 * computed property with no storage of its own that reads and writes another field of the same
 * object, so both names always show the same value.
 */
package com.renvivex.common.dto.ks

import com.renvivex.common.dto.ks.row.RowItem
import com.renvivex.common.dto.ks.row.RowMeta
import com.renvivex.common.dto.ks.row.tags.Tag
import com.renvivex.common.dto.ks.row.tags.TagItem
import com.renvivex.common.utils.json.JsonString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Page {
    @JsonClass(generateAdapter = true)
    class HeroRow {
        var meta: RowMeta? = null
        var items: List<RowItem>? = null
    }

    @JsonClass(generateAdapter = true)
    class LeftNavImage {
        var url: String? = null
        var alt: String? = null
    }

    @JsonClass(generateAdapter = true)
    class MenuItem {
        var image: LeftNavImage? = null
        var tag: Tag? = null
        /**
         * title and subtitle are non-null and default to empty strings, unlike the nullable fields
         * around them.
         */
        var title: String = ""
        var subtitle: String = ""
    }

    @JsonClass(generateAdapter = true)
    class Network {
        var name: String? = null
        var code: String? = null
        var logoUrl: String? = null
        var streamUrl: String? = null
    }

    @JsonClass(generateAdapter = true)
    class Providers {
        @JsonClass(generateAdapter = true)
        class AllAccess {
            var appId: String? = null
            var accessToken: String? = null
            var clientId: String? = null
            var clientSecret: String? = null
            var redirectUrl: String? = null
            var scope: String? = null
            var logoutUrl: String? = null
            var deviceId: String? = null
            var sessionId: String? = null
        }

        @JsonClass(generateAdapter = true)
        class Adobe {
            var requestorId: String? = null
            var authUrl: String? = null
            var resourceId: String? = null
            /**
             * authPublicKey has no backing field: reading it returns resourceId and setting it
             * overwrites resourceId.
             */
            var authPublicKey: String?
                get() = resourceId
                set(value) { resourceId = value }
        }

        var adobe: Adobe? = null

        @Json(name = "paramountplus")
        var allAccess: AllAccess? = null
    }

    @JsonClass(generateAdapter = true)
    class Playback {
        @JsonClass(generateAdapter = true)
        class SyncbakPlayback {
            var appId: String? = null
            var apiKey: String? = null
            /**
             * playbackHost stores nothing itself and is another name for appId, so assigning
             * either one changes both.
             */
            var playbackHost: String?
                get() = appId
                set(value) { appId = value }
        }

        @JsonClass(generateAdapter = true)
        class ClearkeyHls {
            var licenseUrl: String? = null
        }

        @JsonClass(generateAdapter = true)
        class Widevine {
            var licenseUrl: String? = null
            /**
             * license reads and writes licenseUrl, so the two can never differ.
             */
            var license: String?
                get() = licenseUrl
                set(value) { licenseUrl = value }
        }

        @JsonClass(generateAdapter = true)
        class FullDrm {
            var keySystem: String? = null
            var widevine: Widevine? = null
            /**
             * tokenUrl is an alias of keySystem: a value set through either one is returned by
             * both.
             */
            var tokenUrl: String?
                get() = keySystem
                set(value) { keySystem = value }
        }

        @JsonClass(generateAdapter = true)
        class PlaybackMatrix {
            var primary: String? = null
            var secondary: String? = null
            var tertiary: String? = null
            var fallback: String? = null
            /**
             * This property mirrors tertiary, while primary, secondary and fallback each have
             * their own storage.
             */
            var adobe: String?
                get() = tertiary
                set(value) { tertiary = value }
        }

        @JsonClass(generateAdapter = true)
        class DmaDaiOptIn {
            var optIn: String? = null
            var matrix: PlaybackMatrix? = null
        }

        var syncbakPlayback: SyncbakPlayback? = null
        var clearkeyHls: ClearkeyHls? = null
        var fullDrm: FullDrm? = null
        var dmaDaiOptIn: DmaDaiOptIn? = null
    }

    @JsonClass(generateAdapter = true)
    class SegmentTitles {
        /**
         * title is nullable but starts as an empty string, so a new instance returns "" rather
         * than null until it is assigned.
         */
        var title: String? = ""
        /**
         * assetsUrl shares title's storage, so setting assetsUrl replaces title.
         */
        var assetsUrl: String?
            get() = title
            set(value) { title = value }
    }

    @JsonClass(generateAdapter = true)
    class SettingItem {
        var name: String? = null
        var enabled: Boolean? = null
        var value: String? = null
    }

    @JsonClass(generateAdapter = true)
    class Settings {
        var primary: SettingItem? = null
        var secondary: SettingItem? = null
    }

    @JsonClass(generateAdapter = true)
    class TagRows {
        var rowOne: List<TagItem>? = null
        var rowTwo: List<TagItem>? = null
        var rowThree: List<TagItem>? = null
        var rowFour: List<TagItem>? = null
    }

    @JsonClass(generateAdapter = true)
    class GlobalSettings {
        var timestamp: Long? = null
    }

    var autoplay: String? = null
    var fullRefreshToken: String? = null
    var globalSettings: GlobalSettings? = null
    var hero: HeroRow? = null
    var menu: List<MenuItem>? = null
    var menuId: String? = null
    /**
     * networks maps a string key to each Network entry.
     */
    var networks: Map<String, Network>? = null
    var order: List<RowMeta>? = null
    var playback: Playback? = null
    var providers: Providers? = null
    /**
     * rows maps each string key to its list of row items, parsed through a nested map-of-list
     * adapter.
     */
    var rows: Map<String, List<RowItem>>? = null
    var segmentTitles: SegmentTitles? = null
    var settings: Settings? = null
    /**
     * PageJsonAdapter reads and writes this property under the JSON key "tag_rows".
     */
    var tagRows: TagRows? = null

    /**
     * The JSON key "config" fills this property. For it, PageJsonAdapter requests a String adapter
     * carrying the JsonString qualifier instead of the plain String adapter.
     */
    @JsonString
    @Json(name = "config")
    var uvpConfig: String? = null
}
