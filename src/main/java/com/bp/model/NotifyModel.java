/*
 * One list per item kind; any list the response leaves out stays null.
 */
package com.bp.model;

import java.util.List;

/** The launcher notify page's data from the server. */
public class NotifyModel {
    public List<IconModel> icon;
    public List<WallpaperModel> wallpaper;
    public List<EmojiType> emoji;
    public List<APPCommModel> app;
}
