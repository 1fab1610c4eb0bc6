// Stand-in for objectbox-rxjava3's RxQuery (not served by any registry here): only the members the app calls.
package io.objectbox.rx3;

import java.util.List;

import io.objectbox.query.Query;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

public abstract class RxQuery {

    /** Emits the query's current results on subscription and stays open, like the library's observable. */
    public static <T> Observable<List<T>> observable(final Query<T> query) {
        return Observable.create(emitter -> {
            if (!emitter.isDisposed()) {
                emitter.onNext(query.find());
            }
        });
    }

    /** Emits the query's results once. */
    public static <T> Single<List<T>> single(final Query<T> query) {
        return Single.fromCallable(query::find);
    }
}
