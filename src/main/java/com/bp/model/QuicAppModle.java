/*
 * Sorts by index alone, ascending; Integer.compare cannot overflow the way subtracting indices
 * could.
 */
package com.bp.model;

import android.content.pm.ActivityInfo;

/** A quick-app slot of the notify page; app is null while the slot is empty. */
public class QuicAppModle implements Comparable<QuicAppModle> {
    public int index;
    public String pkgName;
    public ActivityInfo app;

    @Override
    public int compareTo(QuicAppModle other) {
        return Integer.compare(index, other.index);
    }
}
