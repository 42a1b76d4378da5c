/*
 * Sticker pack that can be written to and read from a Parcel; it has no logic beyond those three
 * fields.
 */
package com.bp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** A sticker pack shipped in the app's assets; stickers are asset paths of its images. */
public class StickerPack implements Parcelable {
    public String id;
    public String name;
    public List<String> stickers;

    public StickerPack() {
    }

    protected StickerPack(Parcel in) {
        // The read order must match writeToParcel: id, name, then stickers.
        id = in.readString();
        name = in.readString();
        stickers = in.createStringArrayList();
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // Unlike IconModel, a null list is written as null, so the copy read back also has null
        // stickers.
        dest.writeStringList(stickers);
    }
}
