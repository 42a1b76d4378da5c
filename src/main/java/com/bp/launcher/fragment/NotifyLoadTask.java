/*
 * Holds the page weakly so that a queued task does not keep a closed page alive; when run, it
 * loads only if the fragment still exists and is attached.
 */
package com.bp.launcher.fragment;

import java.lang.ref.WeakReference;

/**
 * Loads the notify data of a page off the main thread, unless the page is gone by then.
 */
public class NotifyLoadTask implements Runnable {
    private final WeakReference<NotifyFragmentNew> fragmentRef;

    public NotifyLoadTask(NotifyFragmentNew fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void run() {
        NotifyFragmentNew fragment = fragmentRef.get();
        if (fragment != null && fragment.isAdded()) {
            fragment.loadNotifyData();
        }
    }
}
