package serialization

import kotlinx.serialization.modules.SerializersModule as SerializersRegistry

/**
 * Holder of the [serializersModule] in use.
 */
public interface SerializersModuleHolder {
    /**
     * Registry consulted when resolving serializers, such as polymorphic subclasses.
     */
    public val serializersModule: SerializersRegistry
}
