package serialization

import kotlinx.serialization.descriptors.SerialDescriptor as Descriptor

/**
 * A strategy for Kotlin objects that can both store and read instances of [T].
 */
interface SerializationStrategy<T> : SerializationSaver<T>, DeserializationSource<T> {

    /**
     * A descriptor of serialized form of a type described by strategy
     */
    override val descriptor: Descriptor
}
