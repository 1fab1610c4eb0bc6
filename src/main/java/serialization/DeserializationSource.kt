package serialization

import kotlinx.serialization.descriptors.SerialDescriptor as Descriptor
import kotlinx.serialization.encoding.Decoder

/**
 * A deserialization strategy for Kotlin objects, which provides ability to read instances of [T].
 */
interface DeserializationSource<T> {

    /**
     * A descriptor of serialized form of a type produced by strategy
     */
    val descriptor: Descriptor

    /**
     * Reconstructs an instance of type [T] using data from the given decoder.
     */
    fun deserialize(decoder: Decoder): T
}
