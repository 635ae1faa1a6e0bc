package net.rx.observer;

import io.reactivex.observers.DisposableObserver;

/**
 * An observer whose value arrives in onSuccess; onError and onComplete end the stream.
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {

    public abstract void onSuccess(T result);

    @Override
    public void onNext(T result) {
        onSuccess(result);
    }
}
