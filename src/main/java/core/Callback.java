/*
 * Generic two-way outcome: a typed result on success, or the exception that stopped the fetch.
 */
package core;

/**
 * Result of an asynchronous fetch.
 */
public interface Callback<T> {
    void onSuccess(T data);

    void onFailure(Exception ex);
}
