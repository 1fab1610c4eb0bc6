package keypair

/**
 * Immutable key and string value pair that, as a data class, compares by both fields.
 */
data class KeyPair(
    val key: String,
    val value: String,
)
