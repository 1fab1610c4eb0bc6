package serialization

import kotlinx.serialization.descriptors.SerialDescriptor as Descriptor
import kotlinx.serialization.encoding.Encoder

/**
 * A serialization strategy for Kotlin objects, which provides ability to store instances of [T].
 */
interface SerializationSaver<T> {

    /**
     * A descriptor of serialized form of a type described by strategy
     */
    val descriptor: Descriptor

    /**
     * Stores an instance of type [T] using data provided by the given encoder.
     */
    fun serialize(encoder: Encoder, value: T)
}
