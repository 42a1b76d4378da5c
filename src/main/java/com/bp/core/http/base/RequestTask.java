/*
 * A cancel flag that one thread sets and another reads; volatile makes the write visible to the
 * reading thread without locking.
 */
package com.bp.core.http.base;

/** Handle of a running request; a cancelled request delivers nothing. */
public class RequestTask {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
