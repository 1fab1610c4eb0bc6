/*
 * Lets ObjectBox keep a List<String> property as a single JSON string column, and uses one Moshi
 * adapter for both writing and reading.
 */
package com.renvivex.common.data.entities.page.items

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import io.objectbox.converter.PropertyConverter
import java.io.IOException
import app.json2.MoshiProvider

class StringListConverter : PropertyConverter<List<String>, String> {

    /**
     * Built once for each converter. The parameterized type is needed because List<String> loses
     * its element type at runtime.
     */
    private val jsonAdapter: JsonAdapter<List<String>> =
        MoshiProvider.moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java)
        )

    override fun convertToDatabaseValue(entityProperty: List<String>?): String {
        return jsonAdapter.toJson(entityProperty)
    }

    // Missing or unparseable values fall back to an empty list.
    override fun convertToEntityProperty(databaseValue: String?): List<String> {
        databaseValue ?: return ArrayList()
        return try {
            // A stored JSON null parses to null here and becomes an empty list. For example, the
            // text ["a","b"] reads back as a two-element list.
            jsonAdapter.fromJson(databaseValue) ?: emptyList()
        } catch (ignore: IOException) {
            ArrayList()
        }
    }
}
