/*
 * Singleton that holds at most one RewardedAd plus one listener per unlock type. showUnlock
 * records the type in currentType; both load callbacks and show look the listener up again by that
 * type. pendingShow links a waiting request to the next load result. A shown ad is dropped, and
 * once it closes or fails to show another one is preloaded.
 */
package com.bp.activity;

import android.app.Activity;
import android.util.SparseArray;

import com.bp.BpApplication;
import com.bp.listener.UnlockListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.ref.WeakReference;

import live.wallpaper.winter.snow.night.R;

/**
 * Unlock by rewarded video. showUnlock shows a loaded ad at once, else loads one (telling the
 * listener onLoadStart/onLoadEnd and onAdResult) and shows it when it arrives; the reward
 * unlocks. Ad callbacks arrive on the main thread.
 */
public class UnlockServer {

    /**
     * Created lazily; synchronized guards only creation, and the other methods take no lock.
     */
    private static UnlockServer instance;

    /**
     * Weak so the server does not keep a closed screen alive; without attach, show does nothing.
     */
    private WeakReference<Activity> activityRef;
    /**
     * One listener per type; adding again for a type replaces the old one.
     */
    private final SparseArray<UnlockListener> listeners = new SparseArray<>();
    /**
     * Null after a show; otherwise the ad being loaded or already loaded.
     */
    private RewardedAd rewardedAd;
    /**
     * Stops preload and showUnlock from starting a second load while one is in flight.
     */
    private boolean loading;
    private boolean pendingShow;
    /**
     * Type of the latest showUnlock call; a newer call redirects a pending load result to its own
     * listener.
     */
    private int currentType;

    public static synchronized UnlockServer getInstance() {
        if (instance == null) {
            instance = new UnlockServer();
        }
        return instance;
    }

    public void attach(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    public void addListener(int type, UnlockListener listener) {
        listeners.put(type, listener);
    }

    public void preload() {
        // Does nothing while a load is running or when a loaded ad is waiting.
        if (!loading && (rewardedAd == null || !rewardedAd.isLoaded())) {
            load();
        }
    }

    public void showUnlock(int type) {
        UnlockListener listener = listeners.get(type);
        // Types without a listener are ignored entirely.
        if (listener == null) {
            return;
        }
        currentType = type;
        listener.onUnlockClick(type);
        // A ready ad skips onLoadStart and onAdResult and goes straight to show.
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            show();
            return;
        }
        pendingShow = true;
        listener.onLoadStart();
        // When a load is already running, its result picks up this request through pendingShow.
        if (!loading) {
            load();
        }
    }

    /** Drops the pending show; a load in progress still completes for later use. */
    public void cancel() {
        pendingShow = false;
    }

    private void load() {
        loading = true;
        // Every load builds a new RewardedAd, replacing one that had not finished loading.
        rewardedAd = new RewardedAd(BpApplication.getAppContext(),
                BpApplication.getAppContext().getString(R.string.mainui_rewarded_ad_id));
        rewardedAd.loadAd(new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                loading = false;
                // After cancel, the loaded ad is kept silently for the next showUnlock.
                UnlockListener listener = takePending();
                if (listener != null) {
                    listener.onLoadEnd();
                    listener.onAdResult(true);
                    show();
                }
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                loading = false;
                UnlockListener listener = takePending();
                if (listener != null) {
                    listener.onLoadEnd();
                    listener.onAdResult(false);
                }
            }
        });
    }

    private UnlockListener takePending() {
        if (!pendingShow) {
            return null;
        }
        // Cleared so a load result is delivered to at most one request.
        pendingShow = false;
        return listeners.get(currentType);
    }

    private void show() {
        Activity activity = activityRef != null ? activityRef.get() : null;
        final UnlockListener listener = listeners.get(currentType);
        // When the activity is gone or finishing, the ad stays loaded and the user sees nothing;
        // no listener call reports this.
        if (activity == null || activity.isFinishing() || listener == null) {
            return;
        }
        RewardedAd ad = rewardedAd;
        // Cleared before show so the same ad is never shown twice and preload loads a fresh one.
        rewardedAd = null;
        ad.show(activity, new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                listener.onAdShow();
            }

            @Override
            public void onRewardedAdClosed() {
                listener.onAdClose();
                preload();
            }

            @Override
            public void onUserEarnedReward() {
                // The only path to onUnlockSuccess; closing without a reward just reports
                // onAdClose.
                listener.onUnlockSuccess();
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                listener.onAdResult(false);
                // A failed show still leaves rewardedAd null, so preload starts a new load.
                preload();
            }
        });
    }
}
