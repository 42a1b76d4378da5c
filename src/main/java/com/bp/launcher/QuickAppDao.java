/*
 * Keeps quick-app slots in a one-table SQLite database keyed by slot index. save writes a slot.
 * getQuickApps reads all slots and resolves each package's launcher activity. It returns the slots
 * that resolve and deletes the rows whose package no longer does.
 */
package com.bp.launcher;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bp.model.QuicAppModle;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps the user put into the quick-app slots: slot index -> package name.
 */
public class QuickAppDao extends SQLiteOpenHelper {
    private static final String TABLE = "quick_apps";
    private final Context context;

    public QuickAppDao(Context context) {
        super(context, "quick_apps.db", null, 1);
        // Only the application context is kept, for the package queries in getQuickApps.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // idx is the primary key, so each slot holds at most one package.
        db.execSQL("CREATE TABLE " + TABLE + " (idx INTEGER PRIMARY KEY, pkg TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(int index, String pkg) {
        ContentValues values = new ContentValues();
        values.put("idx", index);
        values.put("pkg", pkg);
        // With CONFLICT_REPLACE, saving index 2 twice leaves only the last package in slot 2.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Saved slots whose app is still installed, each with its launchable activity. Slots whose
     * package is gone are deleted.
     */
    public List<QuicAppModle> getQuickApps() {
        List<QuicAppModle> list = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        List<String> gone = new ArrayList<>();
        // No order is requested, so slots come back in whatever order the query returns them.
        Cursor cursor = db.query(TABLE, new String[]{"idx", "pkg"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                QuicAppModle model = new QuicAppModle();
                model.index = cursor.getInt(0);
                model.pkgName = cursor.getString(1);
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setPackage(model.pkgName);
                // A package with no launcher activity counts as gone, the same as an uninstalled
                // one.
                List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
                if (infos == null || infos.isEmpty()) {
                    gone.add(model.pkgName);
                } else {
                    // When a package has several launcher activities, the first one returned is
                    // used.
                    model.app = infos.get(0).activityInfo;
                    list.add(model);
                }
            }
        } finally {
            cursor.close();
        }
        // Rows are deleted only after the cursor is closed, so the table does not change while it
        // is read. The delete matches on package, so every slot holding that package goes.
        for (String pkg : gone) {
            db.delete(TABLE, "pkg = ?", new String[]{pkg});
        }
        return list;
    }
}
