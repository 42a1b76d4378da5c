/*
 * Screen without a layout that empties the internal and external cache folders in onCreate. It
 * hands back the bytes it freed with RESULT_OK and then finishes.
 */
package com.bp.clean.junkclean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

/**
 * Deletes the app's cache files and returns their total size ("junk_size", bytes).
 */
public class JunkCleanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExternalCacheDir can return null, e.g. with no external storage; clean counts that as
        // 0.
        long size = clean(getCacheDir()) + clean(getExternalCacheDir());
        Intent data = new Intent();
        data.putExtra("junk_size", size);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Deletes everything inside dir (not dir itself) and returns the bytes of the deleted files.
     */
    private long clean(File dir) {
        long size = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                size += clean(file);
                // Removed after its contents; if something inside could not be deleted, the folder
                // stays without any error.
                file.delete();
            } else {
                long length = file.length();
                // The length is read before deleting and is only counted when the delete succeeds.
                if (file.delete()) {
                    size += length;
                }
            }
        }
        return size;
    }
}
