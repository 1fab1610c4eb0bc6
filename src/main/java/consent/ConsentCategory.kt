/*
 * Five fixed categories, each tied to a lowercase key string that matches its constant's name.
 */
package consent

/**
 * Consent categories; key is the name a category is stored and looked up under.
 */
enum class ConsentCategory(val key: String) {
    ESSENTIAL("essential"),
    FUNCTIONAL("functional"),
    ANALYTICS("analytics"),
    MARKETING("marketing"),
    SOCIAL("social")
}
