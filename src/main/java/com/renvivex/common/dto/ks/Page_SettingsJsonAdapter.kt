/*
 * Maps Page.Settings to and from a JSON object with the keys feedback and legal, each holding a
 * nested SettingItem object read and written by one shared SettingItem adapter. The key feedback
 * is stored in the property secondary and legal in primary. The mapping is the same when reading
 * and when writing, so a round trip puts each item back under the key it came from.
 */
package com.renvivex.common.dto.ks

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Page_SettingsJsonAdapter(moshi: Moshi) : JsonAdapter<Page.Settings>() {
    /**
     * Index 0 is feedback and 1 is legal; reordering these strings would swap which property each
     * key fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("feedback", "legal")

    private val settingItemAdapter: JsonAdapter<Page.SettingItem> =
        moshi.adapter(Page.SettingItem::class.java, emptySet(), "feedback")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"Page.Settings"})"
    }

    override fun fromJson(reader: JsonReader): Page.Settings {
        var feedback: Page.SettingItem? = null
        var legal: Page.SettingItem? = null
        var feedbackTakeMask: Int = 0
        var legalTakeMask: Int = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    feedback = (this.settingItemAdapter.fromJson(reader))
                    feedbackTakeMask = 0x1
                } 
                1 -> {
                    legal = (this.settingItemAdapter.fromJson(reader))
                    legalTakeMask = 0x1
                } 
                -1 -> {
                    // Any key not listed in options, such as "other", is consumed together with
                    // its value so the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val page_Settings = Page.Settings()
        // Presence, not value, decides assignment: {"feedback":null} sets secondary to null.
        if (feedbackTakeMask != 0) {
            page_Settings.secondary = feedback
        }
        if (legalTakeMask != 0) {
            page_Settings.primary = legal
        }
        return page_Settings
    }

    override fun toJson(writer: JsonWriter, value_: Page.Settings?) {
        if (value_ == null) {
            throw NullPointerException(("value_ was null! Wrap in .nullSafe() to write nullable values."))
        }
        writer.beginObject()
        writer.name("feedback")
        this.settingItemAdapter.toJson(writer, value_.secondary)
        writer.name("legal")
        this.settingItemAdapter.toJson(writer, value_.primary)
        writer.endObject()
    }
}
