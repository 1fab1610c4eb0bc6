/*
 * Stores a nullable Highlights in an ObjectBox string column as JSON through the shared Moshi
 * adapter: null is written as an empty string, and a null or blank column, or one whose parse
 * throws IOException, reads back as null.
 */
package com.renvivex.common.data.entities.page.items

import io.objectbox.converter.PropertyConverter
import java.io.IOException
import app.json2.MoshiProvider
import app.util.StringUtils

class HighlightsConverter : PropertyConverter<Highlights?, String> {
    private val jsonAdapter = MoshiProvider.moshi.adapter(Highlights::class.java)

    override fun convertToEntityProperty(databaseValue: String?): Highlights? {
        if (databaseValue == null || StringUtils.isBlank(databaseValue))
            return null
        return try {
                jsonAdapter.fromJson(databaseValue)
            } catch (e: IOException) {
                null
            }
    }

    override fun convertToDatabaseValue(entityProperty: Highlights?): String {
        if (entityProperty == null) return ""
        return jsonAdapter.toJson(entityProperty)
    }
}
