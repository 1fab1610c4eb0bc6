/*
 * Reads and writes Page as a flat JSON object with fifteen known keys, handing each key to a Moshi
 * adapter built once in the constructor for that property's type. fromJson keeps a local value and
 * a seen-flag for each key while it scans, and skips unknown names. Only after the scan does it
 * create a Page and copy in the values whose keys were present. toJson writes the same fifteen
 * keys in a fixed order. The key strings in options, the indices in fromJson's when and the names
 * in toJson must stay aligned, because only position and spelling tie them together.
 */
package com.renvivex.common.dto.ks

import com.renvivex.common.dto.ks.Page.GlobalSettings
import com.renvivex.common.dto.ks.Page.HeroRow
import com.renvivex.common.dto.ks.Page.MenuItem
import com.renvivex.common.dto.ks.Page.Network
import com.renvivex.common.dto.ks.Page.Playback
import com.renvivex.common.dto.ks.Page.Providers
import com.renvivex.common.dto.ks.Page.SegmentTitles
import com.renvivex.common.dto.ks.Page.Settings
import com.renvivex.common.dto.ks.Page.TagRows
import com.renvivex.common.dto.ks.row.RowItem
import com.renvivex.common.dto.ks.row.RowMeta
import com.renvivex.common.utils.json.JsonString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class PageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Page>() {
    /**
     * Position in this list is the index that selectName returns: "autoplay" is 0 and "config" is
     * 14, matching the when branches below, so inserting a key shifts every later index. JSON keys
     * differ from property names in two places: "tag_rows" for tagRows and "config" for uvpConfig.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("autoplay", "fullRefreshToken", "globalSettings", "hero", "menu",
            "menuId", "networks", "order", "playback", "providers", "rows", "segmentTitles",
            "settings", "tag_rows", "config")

    /**
     * One String adapter serves autoplay, fullRefreshToken and menuId, and the trailing name only
     * labels this lookup in Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String>(String::class.java,
        emptySet(), "autoplay")

    private val globalSettingsAdapter: JsonAdapter<GlobalSettings?> =
            moshi.adapter<GlobalSettings>(GlobalSettings::class.java, emptySet(), "globalSettings")

    private val heroAdapter: JsonAdapter<HeroRow?> = moshi.adapter<HeroRow>(HeroRow::class.java,
        emptySet(), "hero")

    /**
     * Collection types are described with Types.newParameterizedType so that Moshi can pick the
     * element adapter, here for List<MenuItem>.
     */
    private val menuAdapter: JsonAdapter<List<MenuItem>?> =
            moshi.adapter<List<MenuItem>>(Types.newParameterizedType(List::class.java,
            MenuItem::class.java), emptySet(), "menu")

    private val networksAdapter: JsonAdapter<Map<String, Network>?> =
            moshi.adapter<Map<String, Network>>(Types.newParameterizedType(Map::class.java,
            String::class.java, Network::class.java), emptySet(), "networks")

    private val orderAdapter: JsonAdapter<List<RowMeta>?> =
            moshi.adapter<List<RowMeta>>(Types.newParameterizedType(List::class.java,
            RowMeta::class.java), emptySet(), "order")

    private val playbackAdapter: JsonAdapter<Playback?> =
            moshi.adapter<Playback>(Playback::class.java, emptySet(), "playback")

    private val providersAdapter: JsonAdapter<Providers?> =
            moshi.adapter<Providers>(Providers::class.java, emptySet(), "providers")

    /**
     * A nested parameterized type builds Map<String, List<RowItem>>, where the outer map's value
     * type is itself a List of RowItem.
     */
    private val rowsAdapter: JsonAdapter<Map<String, List<RowItem>>?> =
            moshi.adapter<Map<String, List<RowItem>>>(Types.newParameterizedType(Map::class.java,
            String::class.java, Types.newParameterizedType(List::class.java, RowItem::class.java)),
            emptySet(), "rows")

    private val segmentTitlesAdapter: JsonAdapter<SegmentTitles?> =
            moshi.adapter<SegmentTitles>(SegmentTitles::class.java, emptySet(), "segmentTitles")

    private val settingsAdapter: JsonAdapter<Settings?> =
            moshi.adapter<Settings>(Settings::class.java, emptySet(), "settings")

    private val tagRowsAdapter: JsonAdapter<TagRows?> =
            moshi.adapter<TagRows>(TagRows::class.java, emptySet(), "tag_rows")

    /**
     * The JsonString qualifier in the annotation set makes Moshi return the adapter registered for
     * that qualifier, not the plain stringAdapter above. If no such adapter is registered, this
     * lookup throws while the adapter is being constructed.
     */
    private val uvpConfigAdapter: JsonAdapter<String?> =
            moshi.adapter<String>(String::class.java,
            setOf(JsonString()),
        "uvpConfig")

    /**
     * Each property gets a local value plus a _set flag, so the Page is built only after the whole
     * object is consumed, and only keys that occurred are copied in.
     */
    override fun fromJson(reader: JsonReader): Page {
        var autoplay: String? = null
        var fullRefreshToken: String? = null
        var globalSettings: GlobalSettings? = null
        var hero: HeroRow? = null
        var menu: List<MenuItem>? = null
        var menuId: String? = null
        var networks: Map<String, Network>? = null
        var order: List<RowMeta>? = null
        var playback: Playback? = null
        var providers: Providers? = null
        var rows: Map<String, List<RowItem>>? = null
        var segmentTitles: SegmentTitles? = null
        var settings: Settings? = null
        var tagRows: TagRows? = null
        var uvpConfig: String? = null
        // The flags separate an absent key from an explicit JSON null. All fifteen Page defaults
        // are null, so both cases currently end as null, and the flags only matter if a default
        // changes.
        var autoplay_set: Boolean = false
        var fullRefreshToken_set: Boolean = false
        var globalSettings_set: Boolean = false
        var hero_set: Boolean = false
        var menu_set: Boolean = false
        var menuId_set: Boolean = false
        var networks_set: Boolean = false
        var order_set: Boolean = false
        var playback_set: Boolean = false
        var providers_set: Boolean = false
        var rows_set: Boolean = false
        var segmentTitles_set: Boolean = false
        var settings_set: Boolean = false
        var tagRows_set: Boolean = false
        var uvpConfig_set: Boolean = false
        reader.beginObject()
        // A key that repeats in the object is read each time and the last value wins: for
        // {"menuId":"a","menuId":"b"} the Page gets "b".
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // Errors from a nested adapter, such as an unexpected token type, propagate
                    // out of fromJson, and no Page is returned.
                    autoplay = this.stringAdapter.fromJson(reader)
                    autoplay_set = true
                }
                1 -> {
                    fullRefreshToken = this.stringAdapter.fromJson(reader)
                    fullRefreshToken_set = true
                }
                2 -> {
                    globalSettings = this.globalSettingsAdapter.fromJson(reader)
                    globalSettings_set = true
                }
                3 -> {
                    hero = this.heroAdapter.fromJson(reader)
                    hero_set = true
                }
                4 -> {
                    menu = this.menuAdapter.fromJson(reader)
                    menu_set = true
                }
                5 -> {
                    menuId = this.stringAdapter.fromJson(reader)
                    menuId_set = true
                }
                6 -> {
                    networks = this.networksAdapter.fromJson(reader)
                    networks_set = true
                }
                7 -> {
                    order = this.orderAdapter.fromJson(reader)
                    order_set = true
                }
                8 -> {
                    playback = this.playbackAdapter.fromJson(reader)
                    playback_set = true
                }
                9 -> {
                    providers = this.providersAdapter.fromJson(reader)
                    providers_set = true
                }
                10 -> {
                    rows = this.rowsAdapter.fromJson(reader)
                    rows_set = true
                }
                11 -> {
                    segmentTitles = this.segmentTitlesAdapter.fromJson(reader)
                    segmentTitles_set = true
                }
                12 -> {
                    settings = this.settingsAdapter.fromJson(reader)
                    settings_set = true
                }
                13 -> {
                    // Index 13 is "tag_rows" in options, so the snake_case key fills tagRows.
                    tagRows = this.tagRowsAdapter.fromJson(reader)
                    tagRows_set = true
                }
                14 -> {
                    // Index 14 is "config", and its value goes through the qualified
                    // uvpConfigAdapter.
                    uvpConfig = this.uvpConfigAdapter.fromJson(reader)
                    uvpConfig_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName consumes only the name, so skipValue must follow to discard the
                    // value, including any nested object or array, before the loop reads the next
                    // name.
                    reader.skipValue()
                }
            }
        }
        // Closes the object opened by beginObject, leaving the reader positioned after it for the
        // caller.
        reader.endObject()
        return Page().also {
            if (autoplay_set) {
                it.autoplay = autoplay
            }
            if (fullRefreshToken_set) {
                it.fullRefreshToken = fullRefreshToken
            }
            if (globalSettings_set) {
                it.globalSettings = globalSettings
            }
            if (hero_set) {
                it.hero = hero
            }
            if (menu_set) {
                it.menu = menu
            }
            if (menuId_set) {
                it.menuId = menuId
            }
            if (networks_set) {
                it.networks = networks
            }
            if (order_set) {
                it.order = order
            }
            if (playback_set) {
                it.playback = playback
            }
            if (providers_set) {
                it.providers = providers
            }
            if (rows_set) {
                it.rows = rows
            }
            if (segmentTitles_set) {
                it.segmentTitles = segmentTitles
            }
            if (settings_set) {
                it.settings = settings
            }
            if (tagRows_set) {
                it.tagRows = tagRows
            }
            if (uvpConfig_set) {
                it.uvpConfig = uvpConfig
            }
        }
    }

    /**
     * Null is rejected up front, so callers that need to write a null Page must wrap this adapter
     * with nullSafe(), as the message says.
     */
    override fun toJson(writer: JsonWriter, value_: Page?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All fifteen keys are written in this fixed order whether or not they hold a value. When
        // a value is null, the writer's serializeNulls setting decides whether the pair appears as
        // null or is dropped.
        writer.beginObject()
        writer.name("autoplay")
        this.stringAdapter.toJson(writer, value_.autoplay)
        writer.name("fullRefreshToken")
        this.stringAdapter.toJson(writer, value_.fullRefreshToken)
        writer.name("globalSettings")
        this.globalSettingsAdapter.toJson(writer, value_.globalSettings)
        writer.name("hero")
        this.heroAdapter.toJson(writer, value_.hero)
        writer.name("menu")
        this.menuAdapter.toJson(writer, value_.menu)
        writer.name("menuId")
        this.stringAdapter.toJson(writer, value_.menuId)
        writer.name("networks")
        this.networksAdapter.toJson(writer, value_.networks)
        writer.name("order")
        this.orderAdapter.toJson(writer, value_.order)
        writer.name("playback")
        this.playbackAdapter.toJson(writer, value_.playback)
        writer.name("providers")
        this.providersAdapter.toJson(writer, value_.providers)
        writer.name("rows")
        this.rowsAdapter.toJson(writer, value_.rows)
        writer.name("segmentTitles")
        this.segmentTitlesAdapter.toJson(writer, value_.segmentTitles)
        writer.name("settings")
        this.settingsAdapter.toJson(writer, value_.settings)
        // Writing uses the same "tag_rows" and "config" keys that fromJson reads, keeping the key
        // names symmetric between the two directions.
        writer.name("tag_rows")
        this.tagRowsAdapter.toJson(writer, value_.tagRows)
        writer.name("config")
        this.uvpConfigAdapter.toJson(writer, value_.uvpConfig)
        writer.endObject()
    }

    /**
     * The capacity 26 is the exact length of the result: 21 characters of prefix, 4 for "Page" and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(26) {
            append("GeneratedJsonAdapter(").append("Page").append(')')
        }
}
