/*
 * Declares a Kotlin type constructor, also a captured-type marker, exposing one TypeProjection
 * through getConnection.
 */
package connections;

import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.TypeProjection;
import kotlin.reflect.jvm.internal.impl.types.model.CapturedTypeConstructorMarker;

public interface ConnectionSource extends TypeConstructor, CapturedTypeConstructorMarker {
    TypeProjection getConnection();
}
