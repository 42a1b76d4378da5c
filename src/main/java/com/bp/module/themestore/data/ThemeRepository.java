/*
 * Wraps the callback-based ThemeRequest in an Observable. One successful response emits the parsed
 * ThemeBean and then completes; anything else ends in an ApiException. The singleton holds no
 * state besides its own instance.
 */
package com.bp.module.themestore.data;

import com.bp.core.http.base.RequestTask;
import com.bp.core.http.callback.ResponseCallback;
import com.bp.model.ThemeBean;
import com.bp.request.ThemeRequest;
import com.bp.util.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lwp.mvp.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import app.mvp.base.observer.BaseObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

/** Themes from the server ("theme?pkgName="), delivered on the main thread. */
public class ThemeRepository {
    private static ThemeRepository instance;

    /**
     * synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized ThemeRepository getInstance() {
        if (instance == null) {
            instance = new ThemeRepository();
        }
        return instance;
    }

    /** The observer's view decides how long the result is wanted (bindAutoDispose). */
    public void loadTheme(final String pkg, BaseObserver<ThemeBean> observer) {
        // Nothing is sent until the subscribe call at the end runs this block, and each
        // subscription sends its own request.
        Observable.create(new ObservableOnSubscribe<ThemeBean>() {
            @Override
            public void subscribe(final ObservableEmitter<ThemeBean> emitter) {
                ThemeRequest request = new ThemeRequest();
                HashMap<String, String> params = new HashMap<>();
                params.put("pkgName", pkg);
                request.setParams(params);
                final RequestTask task = request.request(new ResponseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        ThemeBean theme = null;
                        try {
                            JSONObject json = new JSONObject(content);
                            // A non-zero code, malformed JSON or a null parse all leave theme
                            // null, and each of these ends as an error.
                            if (json.getInt("code") == 0) {
                                theme = new Gson().fromJson(json.getString("result"), ThemeBean.class);
                            }
                        } catch (JSONException | JsonSyntaxException e) {
                            Logger.exception(e);
                        }
                        if (theme == null) {
                            // tryOnError drops the error instead of throwing when the subscriber
                            // has already disposed.
                            emitter.tryOnError(new ApiException("no theme for " + pkg));
                            return;
                        }
                        emitter.onNext(theme);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure() {
                        emitter.tryOnError(new ApiException("load theme failed"));
                    }
                });
                // Disposing the subscription, e.g. when the view's lifecycle ends, cancels the
                // network task.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        task.cancel();
                    }
                });
            }
        }).as(observer.getView().<ThemeBean>bindAutoDispose()).subscribe(observer);
    }
}
