// Arm replacement of ObjectBox (no native library runs on Linux arm64): in-memory, only the members the app calls.
package io.objectbox.reactive;

public interface DataObserver<T> {
    void onData(T data);
}
