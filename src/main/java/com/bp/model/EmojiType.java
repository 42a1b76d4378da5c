/*
 * Emoji entry used as a notify item. It has no package, so getPkgName always returns null;
 * getResId returns id.
 */
package com.bp.model;

public class EmojiType implements NotifyResModel {
    /** The id of the sticker pack (shipped in the app's assets) this item opens. */
    public String id;
    public String title;
    public String previewPath;

    @Override
    public String getPkgName() {
        return null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getResId() {
        return id;
    }

    @Override
    public String getImagePath() {
        return previewPath;
    }
}
