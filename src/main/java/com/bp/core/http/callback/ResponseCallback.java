/*
 * Callback pair for a server request: the response body on success, or a bare failure signal.
 */
package com.bp.core.http.callback;

/** Result of a server request, delivered on the main thread. */
public interface ResponseCallback {
    void onSuccess(String content);

    void onFailure();
}
