/*
 * Joins the two parts with a dot, so "a" and "b" give "a.b".
 */
package common

/**
 * Names the key ring's entries from two parts. The key resource ships with no entries and the
 * secret is empty, so no name finds a key.
 */
object KeyNames {
    fun derive(first: String, second: String): String = "$first.$second"
}
