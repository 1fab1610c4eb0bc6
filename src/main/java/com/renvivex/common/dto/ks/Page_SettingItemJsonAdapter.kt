/*
 * Reads and writes Page.SettingItem as a JSON object whose keys enabled, label and link land in
 * the properties enabled, name and value respectively. fromJson scans the object once and notes
 * which known keys appeared. It then builds a SettingItem with the no-arg constructor and copies
 * over only those fields. toJson emits all three keys in a fixed order, and both directions reuse
 * property adapters resolved once from the given Moshi instance.
 */
package com.renvivex.common.dto.ks

import com.renvivex.common.utils.json.SafeBoolean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Page_SettingItemJsonAdapter(moshi: Moshi) : JsonAdapter<Page.SettingItem>() {
    /**
     * The when branches in fromJson depend on this order, because selectName returns each key's
     * index here.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enabled", "label", "link")

    /**
     * Requested with the SafeBoolean qualifier, so Moshi supplies whatever adapter is registered
     * for that qualifier rather than the plain Boolean adapter.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaObjectType, setOf(SafeBoolean()), "enabled")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "label")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"Page.SettingItem"})"
    }

    override fun fromJson(reader: JsonReader): Page.SettingItem {
        var enabled: Boolean? = null
        var name: String? = null
        var value: String? = null
        var enabledTakeMask: Int = 0
        var nameTakeMask: Int = 0
        var valueTakeMask: Int = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    enabled = (this.booleanAdapter.fromJson(reader))
                    enabledTakeMask = 0x1
                } 
                1 -> {
                    name = (this.stringAdapter.fromJson(reader))
                    nameTakeMask = 0x1
                } 
                2 -> {
                    value = (this.stringAdapter.fromJson(reader))
                    valueTakeMask = 0x1
                } 
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val page_SettingItem = Page.SettingItem()
        // A set mask means the key was present, so an explicit JSON null still replaces the
        // constructor's value, while an absent key leaves it untouched; a repeated key keeps its
        // last value.
        if (enabledTakeMask != 0) {
            page_SettingItem.enabled = enabled
        }
        if (nameTakeMask != 0) {
            page_SettingItem.name = name
        }
        if (valueTakeMask != 0) {
            page_SettingItem.value = value
        }
        return page_SettingItem
    }

    override fun toJson(writer: JsonWriter, value_: Page.SettingItem?) {
        if (value_ == null) {
            throw NullPointerException(("value_ was null! Wrap in .nullSafe() to write nullable values."))
        }
        writer.beginObject()
        writer.name("enabled")
        this.booleanAdapter.toJson(writer, value_.enabled)
        writer.name("label")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("link")
        this.stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
