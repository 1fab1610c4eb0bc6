// Arm replacement of ObjectBox (no native library runs on Linux arm64): in-memory, only the members the app calls.
package io.objectbox.internal;

import java.util.List;

public interface ToManyGetter<SOURCE, TARGET> extends java.io.Serializable {
    List<TARGET> getToMany(SOURCE object);
}
