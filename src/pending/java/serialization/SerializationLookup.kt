package serialization

import bp.Encoder
import bp.StructureDecoder
import cp.PolymorphicSerializerBase
import cp.throwSubclassNotRegistered
import cp.throwSubtypeNotRegistered

/**
 * Finds a serializer for given subclass.
 */
fun <T> PolymorphicSerializerBase<T>.findPolymorphicDecoder(
    decoder: StructureDecoder,
    klassName: String?
): DeserializationSource<T> =
    findDeserializer(decoder, klassName) ?: throwSubtypeNotRegistered(klassName, this.baseClass())

/**
 * Finds a serializer for the class of the given value.
 */
fun <T : Any> PolymorphicSerializerBase<T>.findPolymorphicEncoder(
    encoder: Encoder,
    value: T
): SerializationSaver<T> =
    findSerializer(encoder, value) ?: throwSubclassNotRegistered(value::class, this.baseClass())
