/*
 * Wallpaper entry used as a notify item: its numeric id becomes the resource id string, and
 * guidePath is the image it shows.
 */
package com.bp.model;

import com.bp.activity.DownloadTask;

public class WallpaperModel implements NotifyResModel {
    public int id;
    public String pkgName;
    public String title;
    public int type;
    /** 0 static, 1 live, 2 video. */
    public int wallpaperType;
    /** 0 free, 1 unlock by video, 2 VIP. */
    public int unLock;
    public boolean isFirstUnLock;
    public String guidePath;
    public String resPath;
    /**
     * transient keeps the download task out of Java serialization and out of Gson parsing, so it
     * is only ever set in code.
     */
    public transient DownloadTask task;

    /** True once the live wallpaper's files are downloaded and unpacked. */
    public boolean hasReady() {
        return task != null && task.state == 2;
    }

    @Override
    public String getPkgName() {
        return pkgName;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getResId() {
        // E.g. id 7 gives "7".
        return String.valueOf(id);
    }

    @Override
    public String getImagePath() {
        return guidePath;
    }
}
