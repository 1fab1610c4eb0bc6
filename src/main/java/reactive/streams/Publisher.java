/*
 * Declares a source that accepts subscribers through subscribe.
 */
package reactive.streams;

public interface Publisher<T> {
    void subscribe(Subscriber<? super T> subscriber);
}
