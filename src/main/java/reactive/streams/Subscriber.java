/*
 * Declares callbacks receiving a subscription, elements, completion or an error.
 */
package reactive.streams;

public interface Subscriber<T> {
    void onError(Throwable t);
    void onComplete();
    void onNext(T params);
    void onSubscribe(Subscription s);

}
