package serialization

/**
 * Thrown in case of a general serialization error.
 */
public open class SerializationException : IllegalArgumentException {
    /**
     * Extends IllegalArgumentException, so existing catch blocks for it also catch this.
     */
    public constructor(message: String?) : super(message)

    public constructor(message: String?, cause: Throwable?) : super(message, cause)
}
