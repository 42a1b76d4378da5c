/*
 * Base for launcher pages: subclasses react to being shown and hidden, and startPageActivity opens
 * an activity with optional extras.
 */
package com.bp.launcher.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A page of the Launcher. The Launcher tells it when it is shown or hidden.
 */
public abstract class PageFragment extends Fragment {

    public abstract void onPageShow();

    public abstract void onPageHide();

    public void startPageActivity(Class<?> cls, Bundle bundle) {
        // getActivity is null once the fragment is detached; the call then does nothing.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        getActivity().startActivity(intent);
    }
}
