// Arm replacement of ObjectBox (no native library runs on Linux arm64): in-memory, only the members the app calls.
package io.objectbox.converter;

public interface PropertyConverter<P, D> {
    P convertToEntityProperty(D databaseValue);
    D convertToDatabaseValue(P entityProperty);
}
