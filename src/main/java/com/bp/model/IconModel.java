/*
 * Icon pack entry that serves both as a notify item, with seriesName as its title and pkgName as
 * its resource id, and as a Parcelable, so it can be put into intents and bundles.
 */
package com.bp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** An icon pack: its preview and the urls of its icons. */
public class IconModel implements NotifyResModel, Parcelable {
    public String seriesName;
    public String pkgName;
    public String previewPath;
    public List<String> icons;

    public IconModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other corrupts every field after the change.
     */
    protected IconModel(Parcel in) {
        seriesName = in.readString();
        pkgName = in.readString();
        previewPath = in.readString();
        icons = in.createStringArrayList();
    }

    public static final Creator<IconModel> CREATOR = new Creator<IconModel>() {
        @Override
        public IconModel createFromParcel(Parcel in) {
            return new IconModel(in);
        }

        @Override
        public IconModel[] newArray(int size) {
            return new IconModel[size];
        }
    };

    public String getSeriesName() {
        return seriesName;
    }

    @Override
    public String getPkgName() {
        return pkgName;
    }

    @Override
    public String getTitle() {
        return seriesName;
    }

    @Override
    public String getResId() {
        return pkgName;
    }

    @Override
    public String getImagePath() {
        return previewPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seriesName);
        dest.writeString(pkgName);
        dest.writeString(previewPath);
        // A null icons list is written as an empty one, so a copy read back always has a non-null
        // list, even though the original may not.
        dest.writeStringList(icons != null ? icons : new ArrayList<String>());
    }
}
