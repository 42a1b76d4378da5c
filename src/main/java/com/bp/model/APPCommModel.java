/*
 * Server app entry used as a notify item. Its resource id is the package name, and getImagePath
 * prefers the preview, falling back to the icon when previewPath is null.
 */
package com.bp.model;

public class APPCommModel implements NotifyResModel {
    public String pkgName;
    public String title;
    public String iconPath;
    public String previewPath;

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
        return pkgName;
    }

    @Override
    public String getImagePath() {
        return previewPath != null ? previewPath : iconPath;
    }
}
