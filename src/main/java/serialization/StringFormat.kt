package serialization

/**
 * An abstract format for serialization of objects into specific string representation.
 */
interface StringFormat : SerializersModuleHolder {

    /**
     * Serializes [value] into a string using the given [serializer].
     */
    fun <T> encodeToString(serializer: SerializationSaver<in T>, value: T): String
}
