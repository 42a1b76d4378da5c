/*
 * Fetches one server resource list on the shared thread pool and parses it with Gson into
 * icon-pack or wallpaper models, depending on the type set by init. init must run before execute.
 * execute calls onStart on the caller's thread, then exactly one of onLoaded or onFailed from the
 * pool thread. A null callback makes execute do nothing.
 */
package com.bp.data;

import com.bp.model.IconModel;
import com.bp.model.WallpaperModel;
import com.bp.request.ResourceRequest;
import com.bp.util.Logger;
import com.bp.util.ThreadPool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The server's resource list of one type: 0 icon packs (IconModel), 1 wallpapers (WallpaperModel). */
public class ResourceLoader<T> {
    private int type;
    private LoadCallback<T> callback;

    public void init(int type, LoadCallback<T> callback) {
        this.type = type;
        this.callback = callback;
    }

    /** Loads on the thread pool and reports there. */
    public void execute() {
        // The fields are copied first, so a later init does not change a load that is already
        // running.
        final LoadCallback<T> cb = callback;
        final int loadType = type;
        if (cb == null) {
            return;
        }
        cb.onStart();
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                List list = null;
                try {
                    JSONObject json = new JSONObject(new ResourceRequest(loadType).fetch());
                    if (json.getInt("code") == 0) {
                        // Any type other than 0 is parsed as WallpaperModel.
                        Class<?> item = loadType == 0 ? IconModel.class : WallpaperModel.class;
                        list = new Gson().fromJson(json.getString("result"),
                                TypeToken.getParameterized(ArrayList.class, item).getType());
                    }
                } catch (Exception e) {
                    // Network, JSON and parse errors all leave list null, as does a reply whose
                    // code is not 0, and each of these ends in onFailed.
                    Logger.error("load resources " + loadType + " failed: " + e);
                }
                if (list != null) {
                    cb.onLoaded(list);
                } else {
                    cb.onFailed();
                }
            }
        });
    }
}
