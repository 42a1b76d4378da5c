/*
 * Builds an AutoDispose converter whose scope is a CompletableSubject that completes when the
 * given activity is destroyed. Passed to an Rx chain, the converter disposes that chain's
 * subscription at that point. The destroy signal comes from a lifecycle callback registered on the
 * Application, and the callback removes itself once it fires.
 */
package app.mvp.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.ScopeProvider;

import io.reactivex.CompletableSource;
import io.reactivex.subjects.CompletableSubject;

/** Rx subscriptions bound to an activity: disposed when the activity is destroyed. */
public class LifecycleBinder {

    public static <T> AutoDisposeConverter<T> bind(final Activity activity) {
        // Completion of this subject is the only end signal. A CompletableSubject also replays
        // completion to late subscribers, so a scope requested after destroy ends at once.
        final CompletableSubject destroyed = CompletableSubject.create();
        // An activity that is already destroyed will never report onActivityDestroyed again, so
        // the scope is completed immediately instead of waiting forever.
        if (activity.isDestroyed()) {
            destroyed.onComplete();
        } else {
            final Application app = activity.getApplication();
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityDestroyed(Activity a) {
                    // Callbacks fire for every activity in the app; only the bound instance,
                    // matched by identity, ends the scope.
                    if (a == activity) {
                        // Unregistering keeps the Application from holding this callback, and with
                        // it the activity, after destruction.
                        app.unregisterActivityLifecycleCallbacks(this);
                        destroyed.onComplete();
                    }
                }

                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }
            });
        }
        // Each bind call creates its own subject and callback, so binding many streams to one
        // activity registers one callback per call.
        return AutoDispose.autoDisposable(new ScopeProvider() {
            @Override
            public CompletableSource requestScope() {
                return destroyed;
            }
        });
    }
}
