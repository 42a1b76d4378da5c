/*
 * Base Rx observer tied to a view: subclasses implement only onResult, while failures reach the
 * view's onError. The Disposable from onSubscribe is not kept, so disposal has to come from
 * outside, for example an AutoDispose scope.
 */
package app.mvp.base.observer;

import app.mvp.base.BaseView;

import com.lwp.mvp.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Hands each item to onResult and errors to the view. */
public abstract class BaseObserver<T> implements Observer<T> {
    private final BaseView view;

    public BaseObserver(BaseView view) {
        this.view = view;
    }

    public BaseView getView() {
        return view;
    }

    protected abstract void onResult(T t);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onResult(t);
    }

    @Override
    public void onError(Throwable e) {
        // Errors already typed as ApiException pass through unchanged; any other Throwable is
        // wrapped so the view handles a single error type.
        view.onError(e instanceof ApiException ? (ApiException) e : new ApiException(e));
    }

    @Override
    public void onComplete() {
    }
}
