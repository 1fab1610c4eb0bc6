/*
 * Declares the handle for requesting n more elements or cancelling.
 */
package reactive.streams;

public interface Subscription {
    void cancel();
    void request(long n);
}
