/*
 * A checked exception that carries either a message or the underlying cause of a failed call.
 */
package com.lwp.mvp.exception;

/** A failed server call, as views receive it. */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }
}
