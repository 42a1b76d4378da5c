/*
 * Reads the bundled sticker-pack JSON array from the assets with Gson, and finds one pack by id by
 * scanning that list.
 */
package com.bp.emoji;

import android.content.Context;

import com.bp.model.StickerPack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * The sticker packs the app ships in assets/stickers/packs.json.
 */
public class StickerPackLoader {

    public static List<StickerPack> loadAll(Context context) {
        List<StickerPack> packs = null;
        try (Reader reader = new InputStreamReader(context.getAssets().open("stickers/packs.json"), "UTF-8")) {
            packs = new Gson().fromJson(reader, new TypeToken<List<StickerPack>>() {
            }.getType());
        } catch (IOException e) {
            // The stack trace is printed and the method goes on to return an empty list.
            e.printStackTrace();
        }
        // Gson gives null for an empty file, so both that case and a read failure end as an empty
        // list, never null.
        return packs == null ? new ArrayList<StickerPack>() : packs;
    }

    /**
     * The pack with that id, or null.
     */
    public static StickerPack load(Context context, String id) {
        // The whole asset file is read and parsed on each call. A null id matches nothing, because
        // packs without an id are skipped and equals(null) is false.
        for (StickerPack pack : loadAll(context)) {
            if (pack.id != null && pack.id.equals(id)) {
                return pack;
            }
        }
        return null;
    }
}
