/*
 * Serializable so that it can travel as an intent extra, which is how ThemeDetailActivity reads
 * it.
 */
package com.bp.model;

import java.io.Serializable;

public class ThemeBean implements Serializable {
    public String pkgName;
    public String title;
    public String previewPath;
    public String desc;
}
