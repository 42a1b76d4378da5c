/*
 * Contract a screen fulfils so presenters can tie Rx streams to its lifetime and push data,
 * loading, messages and errors to it.
 */
package app.mvp.base;

import android.content.Context;

import com.lwp.mvp.exception.ApiException;
import com.uber.autodispose.AutoDisposeConverter;

public interface BaseView {
    <T> AutoDisposeConverter<T> bindAutoDispose();

    Context getContext();

    void onData(Object data);

    void onLoading();

    void onMessage(String message);

    void onError(ApiException e);
}
