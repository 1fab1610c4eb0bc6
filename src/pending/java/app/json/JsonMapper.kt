package app.json

import logging.Logger
import dp.b_2
import dp.c_2
import dp.i_2
import dp.j_2
import dp.t_2
import dp.v_2
import dp.x_2
import mo.m_2
import java.util.HashMap

object JsonMapper {
    /**
     * Whole-string match of an optionally signed integer, such as "-42".
     */
    private val INTEGER_PATTERN = mo.j_2("^[-+]?\\d+$")
    /**
     * Needs a decimal point; "1.5e-3" matches, while "1e5" does not.
     */
    private val DECIMAL_PATTERN = mo.j_2("^[-+]?\\d*\\.\\d+([eE]-?\\d+)?$")

    private fun parseArray(element: i_2) = mutableListOf<Any?>().apply {
        j_2.h(element).forEach { arrayElement ->
            add(parseElement(arrayElement))
        }
    }

    /**
     * Arrays become lists and objects become hash maps, recursing through every nested level.
     */
    private fun parseElement(element: i_2): Any? {
        return when (element) {
            is c_2 -> parseArray(element)
            is v_2 -> parseObject(element)
            is x_2 -> parsePrimitive(element)
        }
    }

    private fun parseObject(element: i_2) = HashMap<String, Any?>().apply {
        j_2.i(element).entries.forEach { objectElement ->
            put(objectElement.key, parseElement(objectElement.value))
        }
    }

    private fun parsePrimitive(element: x_2): Any? {
        return when {
            // A JSON null maps to Kotlin null.
            element is t_2 -> null
            element.i() -> element.h()
            // Integers too large for a Long are logged and become null.
            INTEGER_PATTERN.f(element.h()) -> try {
                j_2.l(element)
            } catch (error: NumberFormatException) {
                Logger.log("could not parse long: '${element.h()}'", error)
                null
            }
            // Decimal strings are parsed as numbers; anything else falls through to the final
            // case.
            DECIMAL_PATTERN.f(element.h()) -> j_2.e(element)
            else -> element.h().let(m_2::U0)
        }
    }

    fun parse(json: String): Map<String, Any?> = parseObject(b_2.d.f(json))
}
