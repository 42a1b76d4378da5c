/*
 * Plain holder for one listed app: package, title, icon path and description.
 */
package com.bp.model;

public class ClassifyModel {
    public String pkgName;
    public String title;
    public String iconPath;
    public String desc;
}
