/*
 * Converts PlayerConfig.Module to and from a JSON object with the keys category, enabled, name and
 * params, reading and writing the params array through a list adapter for PlayerConfig.Param.
 * fromJson reads each known key into a local, then builds a Module and copies over the fields it
 * saw. enabled is a non-null Boolean, so it is handled without a mask, unlike the nullable fields:
 * a JSON null is rejected and a missing key keeps the constructor's false.
 */
package com.renvivex.common.dto.ks.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class PlayerConfig_ModuleJsonAdapter(moshi: Moshi) : JsonAdapter<PlayerConfig.Module>()
 {
    private val options: JsonReader.Options =
        JsonReader
            .Options.of("category",
                "enabled", "name", "params")

    /**
     * Shared by the category and name keys.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "category")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "enabled")

    private val paramListAdapter: JsonAdapter<List<PlayerConfig.Param>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PlayerConfig.Param::class.java), emptySet(), "params")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"PlayerConfig.Module"})"
    }

    override fun fromJson(reader: JsonReader): PlayerConfig.Module {
        var category: String? = null
        var enabled: Boolean? = null
        var name: String? = null
        var params: List<PlayerConfig.Param>? = null
        var categoryTakeMask: Int = 0
        var nameTakeMask: Int = 0
        var paramsTakeMask: Int = 0

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    category = (this.stringAdapter.fromJson(reader))
                    categoryTakeMask = 0x1
                } 
                1 -> {
                    // A null result raises a JsonDataException naming the enabled property and the
                    // reader's path, so {"enabled":null} fails the whole module rather than
                    // falling back to a default.
                    enabled = (this.booleanAdapter.fromJson(reader)
                     ?: throw Util.unexpectedNull("enabled", "enabled", reader))
                } 
                2 -> {
                    name = (this.stringAdapter.fromJson(reader))
                    nameTakeMask = 0x1
                } 
                3 -> {
                    params = (this.paramListAdapter.fromJson(reader))
                    paramsTakeMask = 0x1
                } 
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val module = PlayerConfig.Module()
        if (categoryTakeMask != 0) {
            module.category = category
        }
        // A missing key leaves the local null, so the elvis keeps module.enabled, which
        // PlayerConfig declares as false; {"enabled":true} sets it to true.
        module.enabled = enabled ?: module.enabled
        if (nameTakeMask != 0) {
            module.name = name
        }
        if (paramsTakeMask != 0) {
            module.params = params
        }
        return module
    }

    override fun toJson(writer: JsonWriter, value_: PlayerConfig.Module?) {
        if (value_ == null) {
            throw NullPointerException(("value_ was null! Wrap in .nullSafe() to write nullable values."))
        }
        writer.beginObject()
        writer.name("category")
        this.stringAdapter.toJson(writer, value_.category)
        writer.name("enabled")
        // Always writes a concrete true or false, since the property cannot be null.
        this.booleanAdapter.toJson(writer, value_.enabled)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("params")
        this.paramListAdapter.toJson(writer, value_.params)
        writer.endObject()
    }
}
