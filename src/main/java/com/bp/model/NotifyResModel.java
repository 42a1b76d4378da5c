/*
 * Shared accessors for WallpaperModel, IconModel, EmojiType and APPCommModel; each class maps its
 * own fields onto them.
 */
package com.bp.model;

/**
 * An item the launcher's notify page can show: wallpapers, icon packs, emoji types and apps.
 */
public interface NotifyResModel {
    String getPkgName();

    String getTitle();

    /** The id of the resource behind the item (for emoji types: the sticker pack id). */
    String getResId();

    /** The preview image url the adapters show. */
    String getImagePath();
}
