/*
 * Callback of a resource load: a start signal, then either the loaded items or a failure.
 */
package com.bp.data;

import java.util.List;

public interface LoadCallback<T> {
    void onStart();

    /** The loaded items, in a mutable list (called off the main thread). */
    void onLoaded(List list);

    void onFailed();
}
