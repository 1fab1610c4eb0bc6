/*
 * Turns a JSON object string into plain Kotlin values: nested maps, lists, strings, longs,
 * doubles, booleans and nulls. parse reads the text with kotlinx.serialization and walks the tree
 * recursively. parsePrimitive picks a type for each unquoted literal by matching its text against
 * two patterns.
 */
package app.json

import logging.Logger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.long
import java.util.HashMap

object JsonMapper {
    private val INTEGER_PATTERN = Regex("^[-+]?\\d+$")
    /**
     * Needs a decimal point or an exponent; "1.5e-3", "1e5" and "1E+5" all match.
     */
    private val DECIMAL_PATTERN = Regex("^[-+]?(\\d+(\\.\\d+)?|\\.\\d+)([eE][-+]?\\d+)?$")

    private fun parseArray(element: JsonElement) = mutableListOf<Any?>().apply {
        element.jsonArray.forEach { arrayElement ->
            add(parseElement(arrayElement))
        }
    }

    private fun parseElement(element: JsonElement): Any? {
        return when (element) {
            is JsonArray -> parseArray(element)
            is JsonObject -> parseObject(element)
            is JsonPrimitive -> parsePrimitive(element)
        }
    }

    /**
     * A HashMap does not keep the document's key order.
     */
    private fun parseObject(element: JsonElement) = HashMap<String, Any?>().apply {
        element.jsonObject.entries.forEach { objectElement ->
            put(objectElement.key, parseElement(objectElement.value))
        }
    }

    private fun parsePrimitive(element: JsonPrimitive): Any? {
        // Quoted values stay strings even when they look numeric, so "42" stays text. An unquoted
        // literal matching neither pattern becomes true, false or null.
        return when {
            element is JsonNull -> null
            element.isString -> element.content
            // A digit run beyond the Long range, such as 9223372036854775808, is caught here,
            // logged and returned as null rather than as a double.
            INTEGER_PATTERN.matches(element.content) -> try {
                element.long
            } catch (error: NumberFormatException) {
                Logger.log("could not parse long: '${element.content}'", error)
                null
            }
            // This check runs after the integer pattern, so 42 becomes a Long while 42.0 and 1e5
            // become Doubles.
            DECIMAL_PATTERN.matches(element.content) -> element.double
            else -> element.content.let(String::toBooleanStrictOrNull)
        }
    }

    /**
     * A top-level array or literal makes jsonObject throw, so the input must be a JSON object.
     */
    fun parse(json: String): Map<String, Any?> = parseObject(Json.Default.parseToJsonElement(json))
}
