package serialization

/**
 * Thrown when an unknown field is encountered during deserialization.
 */
public class UnknownFieldException public constructor(message: String?) : SerializationException(message) {
    /**
     * Builds the message from the field index, e.g. index 3 gives "An unknown field for index 3".
     */
    public constructor(index: Int) : this("An unknown field for index $index")
}
