/*
 * Reuses NotifyGridAdapter's binding with the list-item layout; the false flag is passed to the
 * grid adapter unchanged.
 */
package com.bp.launcher.adapter;

import live.wallpaper.winter.snow.night.R;

/**
 * Vertical list of notify items, each a wide image with its title over it, e.g. emoji and icons.
 */
public class NotifyListAdapter extends NotifyGridAdapter {

    public NotifyListAdapter() {
        super(false, R.layout.launcher_list_item);
    }
}
