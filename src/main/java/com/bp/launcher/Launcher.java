/*
 * The main activity hosts one NotifyFragmentNew and tells the page when it becomes visible or
 * hidden. It registers itself in BpApplication while alive, and records a launch source whenever
 * it opens another screen, clearing it again on resume. It starts the boost-clean screen for a
 * result and forwards the returned sizes to the page. It also lets the user fill quick-app slots
 * from the installed launchable apps.
 */
package com.bp.launcher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bp.BpApplication;
import com.bp.clean.boostclean.BoostCleanActivity;
import com.bp.launcher.fragment.NotifyFragmentNew;

import java.util.List;

import live.wallpaper.winter.snow.night.R;

/**
 * The app's home screen. It shows the notify page and opens the screens the page asks for.
 */
public class Launcher extends FragmentActivity {
    private NotifyFragmentNew fragment;
    private final Workspace workspace = new Workspace();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posted from onResume and removed in onPause and onDestroy; the isResumed check skips the
     * call while the fragment is not resumed.
     */
    private final Runnable pageShow = new Runnable() {
        @Override
        public void run() {
            if (fragment != null && fragment.isResumed()) {
                fragment.onPageShow();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered here and cleared in onDestroy, but only while it is still the
        // registered one.
        BpApplication.setLauncher(this);
        setContentView(R.layout.launcher_activity);
        fragment = NotifyFragmentNew.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back here clears the source set by openActivityWithExtras, so the mark covers
        // only a screen opened from this one.
        BpApplication.setLaunchSource(null);
        // The fragment is resumed after this method, so the page is told once that is done.
        handler.post(pageShow);
    }

    @Override
    protected void onPause() {
        // The pending post is removed first, so onPageShow cannot run after onPageHide.
        handler.removeCallbacks(pageShow);
        if (fragment != null) {
            fragment.onPageHide();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(pageShow);
        // A newer Launcher may already have registered itself, so the reference is cleared only if
        // it still points to this one.
        if (BpApplication.getLauncher() == this) {
            BpApplication.setLauncher(null);
        }
        super.onDestroy();
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public void openActivity(Class<?> cls) {
        openActivityWithExtras(cls, null);
    }

    public void openActivityWithExtras(Class<?> cls, Bundle bundle) {
        // Marks the next screen as opened from here; onResume resets the mark to null.
        BpApplication.setLaunchSource("launcher");
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startBoostClean(boolean fromNotify, boolean fromLeft) {
        Intent intent = new Intent(this, BoostCleanActivity.class);
        intent.putExtra("fromleft", fromLeft);
        // This request code is matched in onActivityResult to read the released amount.
        startActivityForResult(intent, 9857);
    }

    /**
     * Lets the user choose an installed app for quick-app slot index.
     */
    public void pickQuickApp(final int index) {
        final PackageManager pm = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only activities that answer the launcher intent are offered.
        final List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
        // Labels are built in the same order as apps, so the dialog's which index picks the
        // matching app.
        CharSequence[] labels = new CharSequence[apps.size()];
        for (int i = 0; i < apps.size(); i++) {
            labels[i] = apps.get(i).loadLabel(pm);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.launcher_pick_app)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saving to a slot that already holds an app replaces it, and then the
                        // page reloads its slots.
                        BpApplication.quickAppDao.save(index, apps.get(which).activityInfo.packageName);
                        if (fragment != null) {
                            fragment.refreshQuickApps();
                        }
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, as is one that arrives when there is no fragment.
        if (fragment == null || data == null) {
            return;
        }
        if (requestCode == 9857) {
            // A missing extra reads as 0.
            fragment.showBoostResult(data.getLongExtra("released", 0));
        } else if (requestCode == 9858) {
            fragment.showJunkResult(data.getLongExtra("junk_size", 0));
        }
    }

    /**
     * Holds the view that the page marks as its scroll target.
     */
    public static class Workspace {
        private View targetView;

        public void setTargetView(View view) {
            targetView = view;
        }
    }
}
