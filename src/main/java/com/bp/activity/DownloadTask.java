/*
 * Fetches a wallpaper's zip over HTTP on a ThreadPool thread and writes it to a uniquely named
 * temp zip. It then unpacks the zip into a temp folder and renames the scene folder to path/lwp.
 * The volatile state field is the only coordination with the caller: start moves 0 to 1, success
 * sets 2, and failure or cancel puts it back to 0 so start can be retried. Temp files are removed
 * in the finally block on every path.
 */
package com.bp.activity;

import com.bp.BpApplication;
import com.bp.model.WallpaperModel;
import com.bp.util.Logger;
import com.bp.util.ThreadPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import live.wallpaper.winter.snow.night.R;

/**
 * Downloads a live wallpaper's zip (resPath) off the main thread and unpacks it so that
 * path/lwp/ holds the scene. state: 0 idle, 1 downloading, 2 files ready. Listener calls come
 * from the download thread (or the caller's thread when the files are already there).
 */
public class DownloadTask {

    public interface DownloadListener {
        void onProgress(int progress);

        void onComplete();
    }

    /**
     * Stored for the caller; not read inside this class.
     */
    public int index;
    public String path;
    /**
     * Volatile because the pool thread writes it while callers read it.
     */
    public volatile int state;
    /**
     * Read on the download thread, so set it before start; it may be null.
     */
    public DownloadListener listener;
    private final WallpaperModel wallpaper;
    private volatile boolean cancelled;

    public DownloadTask(int index, WallpaperModel wallpaper) {
        this.index = index;
        this.wallpaper = wallpaper;
        // The scene ends up in rootPath/wallpapers/<pkgName>/lwp.
        path = BpApplication.rootPath + File.separator + "wallpapers" + File.separator + wallpaper.pkgName;
        // A scene already on disk makes the task ready without any network work.
        if (new File(path, "lwp").isDirectory()) {
            state = 2;
        }
    }

    public void start() {
        // Already ready: onComplete runs synchronously on the caller's thread.
        if (state == 2) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        // A second start while downloading is ignored; the running download still reports to the
        // current listener.
        if (state == 1) {
            return;
        }
        state = 1;
        // Cleared so a task cancelled earlier can be started again.
        cancelled = false;
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    /**
     * Only the read loop and the final completion check look at this flag. A cancel during the
     * download resets state to 0. A cancel during unzip still installs the scene (state 2) but
     * suppresses onComplete.
     */
    public void cancel() {
        cancelled = true;
    }

    private void download() {
        // own temp names, so two tasks for the same wallpaper cannot clash
        String tmp = path + "_" + System.nanoTime();
        File zip = new File(tmp + ".zip");
        File dir = new File(tmp);
        try {
            zip.getParentFile().mkdirs();
            String url = wallpaper.resPath;
            // Relative resPath values are appended to the server_url string resource.
            if (!url.startsWith("http")) {
                url = BpApplication.getAppContext().getString(R.string.server_url) + url;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds to connect and fifteen for each read; a timeout throws and ends in state
            // 0.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            try {
                // Any status other than 200 becomes an IOException handled by the outer catch.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
                }
                // This is -1 when the server sends no length; progress then stays 0 until
                // onComplete.
                long total = conn.getContentLength();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int last = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        // Returning here runs the finally blocks, so the connection closes and the
                        // partial zip is deleted; no listener call follows.
                        if (cancelled) {
                            state = 0;
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        // Long arithmetic avoids overflow: done 30,000,000 and total 40,000,000
                        // give 75.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // Only changed percentages are reported, so the listener gets at most 101
                        // progress calls.
                        if (progress != last && listener != null) {
                            last = progress;
                            listener.onProgress(progress);
                        }
                    }
                }
            } finally {
                conn.disconnect();
            }
            unzip(zip, dir);
            // the zip holds lwp/; move it into place in one step
            File source = new File(dir, "lwp").isDirectory() ? new File(dir, "lwp") : dir;
            File target = new File(path, "lwp");
            new File(path).mkdirs();
            // The source is lwp/ inside the zip when present, otherwise the whole unpacked folder.
            // renameTo fails when the target exists; a target directory that another task already
            // installed counts as success.
            if (!source.renameTo(target) && !target.isDirectory()) {
                throw new IOException("cannot move scene to " + target);
            }
            state = 2;
        } catch (Exception e) {
            Logger.exception(e);
            state = 0;
        } finally {
            zip.delete();
            // If the whole temp folder was renamed into place it no longer exists, and this does
            // nothing.
            deleteTree(dir);
        }
        // Runs on the pool thread, and only after the temp files are gone.
        if (state == 2 && !cancelled && listener != null) {
            listener.onComplete();
        }
    }

    private static void unzip(File zip, File dir) throws IOException {
        // The trailing separator stops a sibling such as "<tmp>x" from passing the prefix test.
        // Entries whose canonical path leaves dir, e.g. "../x", are rejected and fail the whole
        // download.
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Zips may omit directory entries, so parent folders are made for every file.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    // read returns -1 at the end of the current entry, not at the end of the whole
                    // archive.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    private static void deleteTree(File file) {
        // listFiles gives null for plain files and missing paths, so the recursion stops there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
