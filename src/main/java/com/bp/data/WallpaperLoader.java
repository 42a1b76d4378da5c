/*
 * A process-wide singleton that keeps the current wallpaper list and hands it to one listener.
 * refresh first parses a JSON file under the app root, if present, and reports it as offline. When
 * the device is connected, it then posts a request whose successful reply replaces the kept list,
 * is written back to that same file and is reported as online. requestOnline repeats the server
 * request but throttles it by the time of the last attempt, and update patches one entry of the
 * kept list.
 */
package com.bp.data;

import android.content.Context;

import com.bp.BpApplication;
import com.bp.core.http.base.AppContextHolder;
import com.bp.core.http.callback.ResponseCallback;
import com.bp.model.WallpaperModel;
import com.bp.request.WallpaperListRequest;
import com.bp.util.AppUtil;
import com.bp.util.ConnectivityUtil;
import com.bp.util.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import live.wallpaper.winter.snow.night.R;

/**
 * The main screen's wallpaper list: the stored list (offline) first, then the server's (online).
 * The server's list is stored for the next start.
 */
public class WallpaperLoader {

    public interface WallpaperLoadListener {
        void onLoaded(List<WallpaperModel> data, boolean online);

        void onFailed();
    }

    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private static final long ONLINE_INTERVAL = 5 * 60 * 1000L;
    /**
     * One list type serves both the stored file and the server reply, because the file holds the
     * raw result text of a reply.
     */
    private static final Type LIST_TYPE = new TypeToken<List<WallpaperModel>>() {
    }.getType();
    private static WallpaperLoader instance;

    private WallpaperLoadListener listener;
    private List<WallpaperModel> wallpapers = new ArrayList<>();
    private long lastOnlineTime;

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized WallpaperLoader getInstance() {
        if (instance == null) {
            instance = new WallpaperLoader();
        }
        return instance;
    }

    public void setListener(WallpaperLoadListener listener) {
        this.listener = listener;
    }

    private static String localPath() {
        return BpApplication.rootPath + File.separator + "wallpapers" + File.separator + "local_data_json.txt";
    }

    /** Delivers the stored list at once (calling thread), then the server's list when connected. */
    public void refresh() {
        // A missing or unreadable file yields null; the kept list then stays as it was and the
        // listener hears nothing from the offline step.
        List<WallpaperModel> local = readLocal();
        if (local != null) {
            wallpapers = local;
            if (listener != null) {
                listener.onLoaded(local, false);
            }
        }
        Context context = AppContextHolder.get();
        if (ConnectivityUtil.isConnected(context)) {
            // The type sent is the resource string default_type_code parsed as an int, and the
            // package is this app's own.
            fetchOnline(Integer.parseInt(context.getString(R.string.default_type_code)), context.getPackageName());
        }
    }

    /** Asks the server again, unless the last online fetch was less than 5 minutes ago. */
    public void requestOnline(int type, String pkg) {
        if (!AppUtil.isIntervalPassed(lastOnlineTime, ONLINE_INTERVAL)) {
            return;
        }
        fetchOnline(type, pkg);
    }

    /** Replaces the kept entry of the same wallpaper (same pkgName, else same id). */
    public void update(WallpaperModel wallpaper) {
        for (int i = 0; i < wallpapers.size(); i++) {
            WallpaperModel w = wallpapers.get(i);
            // When the new entry has a pkgName, only pkgName decides; otherwise entries are
            // compared by id. Only the first match is replaced, and an entry with no match is not
            // added.
            boolean same = wallpaper.pkgName != null ? wallpaper.pkgName.equals(w.pkgName) : wallpaper.id == w.id;
            if (same) {
                wallpapers.set(i, wallpaper);
                return;
            }
        }
    }

    private List<WallpaperModel> readLocal() {
        File file = new File(localPath());
        if (!file.exists()) {
            return null;
        }
        try {
            // The reader is closed in finally even when Gson throws, and any error is logged and
            // treated as no stored list.
            Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            try {
                return new Gson().fromJson(reader, LIST_TYPE);
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            Logger.exception(e);
            return null;
        }
    }

    private void fetchOnline(int type, String pkg) {
        // The time is stamped before the request is sent, so a failed or still-pending attempt
        // also starts the five-minute wait in requestOnline.
        lastOnlineTime = System.currentTimeMillis();
        WallpaperListRequest request = new WallpaperListRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("pkgName", pkg);
        request.setParams(params);
        request.request(new ResponseCallback() {
            @Override
            public void onSuccess(String content) {
                List<WallpaperModel> list = null;
                try {
                    JSONObject json = new JSONObject(content);
                    if (json.getInt("code") == 0) {
                        String result = json.getString("result");
                        list = new Gson().fromJson(result, LIST_TYPE);
                        if (list != null) {
                            // The file is written only for a reply with code 0 whose result parses
                            // to a non-null list, so a bad reply does not replace the last good
                            // file.
                            AppUtil.writeFile(result, localPath());
                        }
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                }
                if (list == null) {
                    // A parse failure is routed to onFailure, so the listener gets the same
                    // onFailed as for a network failure.
                    onFailure();
                    return;
                }
                // The kept list is replaced whole, which drops any entries patched through update.
                wallpapers = list;
                if (listener != null) {
                    listener.onLoaded(list, true);
                }
            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }
}
