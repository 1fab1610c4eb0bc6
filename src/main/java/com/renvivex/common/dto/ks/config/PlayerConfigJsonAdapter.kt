/*
 * Reads and writes PlayerConfig as a JSON object whose only known key is modules, an array
 * delegated to a list adapter for PlayerConfig.Module obtained from the Moshi instance. fromJson
 * skips every other key and builds the result with the no-arg constructor. toJson always names the
 * modules key before delegating the list, including when that list is null.
 */
package com.renvivex.common.dto.ks.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PlayerConfigJsonAdapter(moshi: Moshi) : JsonAdapter<PlayerConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("modules")

    private val moduleListAdapter: JsonAdapter<List<PlayerConfig.Module>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PlayerConfig.Module::class.java), emptySet(), "modules")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"PlayerConfig"})"
    }

    override fun fromJson(reader: JsonReader): PlayerConfig {
        var modules: List<PlayerConfig.Module>? = null
        var modulesTakeMask: Int = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    modules = (this.moduleListAdapter.fromJson(reader))
                    modulesTakeMask = 0x1
                } 
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val playerConfig = PlayerConfig()
        // Only a present modules key overwrites the constructor's null, so {} yields modules ==
        // null and {"modules":[]} yields an empty list.
        if (modulesTakeMask != 0) {
            playerConfig.modules = modules
        }
        return playerConfig
    }

    override fun toJson(writer: JsonWriter, value_: PlayerConfig?) {
        if (value_ == null) {
            throw NullPointerException(("value_ was null! Wrap in .nullSafe() to write nullable values."))
        }
        writer.beginObject()
        writer.name("modules")
        this.moduleListAdapter.toJson(writer, value_.modules)
        writer.endObject()
    }
}
