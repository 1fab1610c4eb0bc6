// Stand-in for objectbox-rxjava3's RxQuery (not served by any registry here): only the members the app calls.
package io.objectbox.rx3;

import java.util.List;

import io.objectbox.query.Query;
import io.objectbox.reactive.DataSubscription;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

public abstract class RxQuery {

    /** Emits the query's current results on subscription and again after each change, like the library's observable. */
    public static <T> Observable<List<T>> observable(final Query<T> query) {
        return Observable.create(emitter -> {
            DataSubscription subscription = query.subscribe().observer(data -> {
                if (!emitter.isDisposed()) {
                    emitter.onNext(data);
                }
            });
            emitter.setCancellable(subscription::cancel);
        });
    }

    /** Emits the query's results once. */
    public static <T> Single<List<T>> single(final Query<T> query) {
        return Single.fromCallable(query::find);
    }
}
