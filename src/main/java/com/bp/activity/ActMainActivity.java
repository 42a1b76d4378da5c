/*
 * Runs the main screen of a live wallpaper app: a snapping horizontal carousel of wallpaper
 * previews over a native rendering surface, plus unlock, VIP, billing, ad, sharing and
 * exit-recommendation entry points. WallpaperLoader delivers wallpaper lists to
 * onLoadWallpaperData, which rebuilds the shared wallpapers list in place, gives each live entry
 * (wallpaperType 1) a DownloadTask and positions the carousel. Selecting a page runs
 * showCurrentWallpaper; a finished download calls reloadScene, which has NativeCallbackCenter load
 * the resource directory on a worker thread. The native side answers with a broadcast (code 101)
 * that onWallpaperReplaced uses to reveal the surface and start the next queued download.
 * updateViewsForLevel picks which overlay (play, reward unlock or VIP unlock) is visible. Applying
 * a wallpaper goes through the system setter or StaticWallpaperSetActivity, and onActivityResult
 * then shows an interstitial followed by the theme detail prompt.
 */
package com.bp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mvp.base.BaseView;
import app.mvp.base.LifecycleBinder;
import app.mvp.base.observer.BaseObserver;

import com.bp.BpApplication;
import com.bp.data.WallpaperLoader;
import com.bp.activity.adapter.ClassifyAdapter;
import com.bp.activity.adapter.ResPreAdapter;
import com.bp.ads.AdAppOpenManager;
import com.bp.ads.BannerAds;
import com.bp.ads.InterstitialLoader;
import com.bp.coc.extra.CustomCocos2dxLayerActivity;
import com.bp.coc.extra.NativeCallbackCenter;
import com.bp.event.FinishEvent;
import com.bp.core.http.base.AppContextHolder;
import com.bp.core.http.base.RequestTask;
import com.bp.core.http.callback.ResponseCallback;
import com.bp.listener.PopMarkListener;
import com.bp.listener.UnlockListener;
import com.bp.billing.purchase.PurchaseManager;
import com.bp.billing.theme.ThemeOwnership;
import com.bp.request.BaseRequest;
import com.bp.request.ExitRecommendRequest;
import com.bp.request.ImageLoader;
import com.bp.request.MoreDataRequest;
import com.bp.request.VersionCheckRequest;
import com.bp.model.ClassifyModel;
import com.bp.model.RecommdModel;
import com.bp.model.ResponseModel;
import com.bp.model.ThemeBean;
import com.bp.model.WallpaperModel;
import com.bp.module.feedback.FeedBackActivity;
import com.bp.module.main.StaticWallpaperSetActivity;
import com.bp.module.themestore.MoreAppActivity;
import com.bp.module.themestore.ThemeDetailActivity;
import com.bp.module.themestore.data.ThemeRepository;
import com.bp.util.AppState;
import com.bp.util.AppUtil;
import com.bp.util.DimenUtil;
import com.bp.util.EventLogger;
import com.bp.util.Logger;
import com.bp.util.ConnectivityUtil;
import com.bp.util.SpUtil;
import com.bp.util.ThreadPool;
import com.bp.util.ToastUtil;
import com.bp.util.WallpaperSetter;
import com.bp.util.gate.AdGate;
import com.bp.util.push.PushUtil;
import com.bp.core.config.store.SettingsStore;
import com.bp.wallpaper.ReloadCallback;
import com.bp.widget.BannerDecoration;
import com.bp.widget.ExitRecomDialog;
import com.bp.widget.MoreContainer;
import com.bp.widget.PageSnapHelper;
import com.bp.widget.PopMark;
import com.bp.widget.PopVersionUpdate;
import com.bp.widget.SnapHelper;
import com.bp.widget.SufaceContainer;
import com.bp.widget.VerticListItemDecoration;
import com.bp.widget.YFloatingButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chengang.library.TickView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lwp.mvp.exception.ApiException;
import com.uber.autodispose.AutoDisposeConverter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import live.wallpaper.winter.snow.night.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ActMainActivity extends CustomCocos2dxLayerActivity implements View.OnClickListener, BaseView {

    /**
     * Set by the static initializer; onStartCreateView reads it before building any view and
     * aborts the screen when the native library failed to load.
     */
    private static boolean nativeLoaded;

    static {
        // Runs once when the class is loaded. The link error is caught so the class still loads
        // and the activity can show a toast before it throws.
        try {
            System.loadLibrary("cocos2dcpp");
            nativeLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            nativeLoaded = false;
        }
    }

    private RelativeLayout loadingLayout;
    /**
     * Shared list: initBannerList hands this same instance to ResPreAdapter. onLoadWallpaperData
     * therefore clears and refills it in place and then calls notifyDataSetChanged; assigning a
     * new list here would leave the adapter showing the old one.
     */
    private List<WallpaperModel> wallpapers = new ArrayList<>();
    private List<ClassifyModel> classifies = new ArrayList<>();
    /**
     * Queue of live wallpaper downloads that are not yet in state 2, in list order.
     * onWallpaperReplaced starts them one at a time. onDestroy cancels them and sets the field to
     * null, which is why every user checks for null.
     */
    private ArrayList<DownloadTask> downloadTasks = new ArrayList<>();
    private Handler mainHandler = new Handler();
    /**
     * Becomes true once the rating popup reports it was shown, so showMarkPopup builds at most one
     * popup for each activity instance.
     */
    private boolean popShown = false;
    private TextView moreButton = null;
    private boolean showSetting = true;
    /**
     * Index into wallpapers of the selected page. Download callbacks compare their task index with
     * it, so only the selected page's progress and completion update the UI.
     */
    int currentIndex = 0;
    /**
     * Index that was selected before the latest page selection; showCurrentWallpaper uses equality
     * with currentIndex to tell a re-selection of the same page from a real page change.
     */
    private int previousIndex = 0;
    /**
     * Resource directory of the selected live wallpaper, built as task.path + separator + "lwp" +
     * separator. onWallpaperReplaced compares the path the native side reports against it.
     */
    private String currentPath;
    /**
     * Last path the native side reported as loaded via broadcast code 101. If it equals
     * currentPath, the scene is already on the surface and needs no reload.
     */
    private String currentShowPath;
    private BroadcastReceiver wallpaperReceiver;
    private YFloatingButton floatingButton;
    /**
     * True while a live wallpaper page is selected. resetPreview clears it on every scroll, so a
     * replace broadcast that arrives for a page that has been left does not reveal the surface.
     */
    private boolean dynamicShowing = true;
    private Handler delayHandler = new Handler();
    /**
     * Remains null in ad-free mode because initUnlockServer returns before assigning it.
     */
    private UnlockServer unlockServer;
    private UnlockCallback unlockCallback;
    private ProgressDialog loadingDialog;
    private ViewTreeObserver.OnDrawListener drawListener;
    /**
     * Carousel position of the page most recently selected with type other than 0. The cover of
     * that holder is hidden while it is selected and shown again when a neighbouring page
     * (distance 1) is selected.
     */
    private int adPosition = 4;
    /**
     * Read from the "fromLauncher" intent extra. When true, the delayed version check, the exit
     * recommendation on back and the theme detail prompt after applying are all skipped.
     */
    private boolean fromLauncher = false;
    private boolean popMarkEnabled = true;
    private AlphaAnimation fadeInAnimation;
    private boolean showForbidToast = false;
    private boolean firstResume = true;
    /**
     * Set only when onLoadWallpaperData starts the first download itself; reloadScene then takes
     * its delayed path, which first makes the surface containers visible.
     */
    private boolean awaitingReload;

    /**
     * Unlock listener that holds the activity only through a WeakReference, so the UnlockServer
     * singleton it is registered with does not keep a destroyed activity alive. Each callback
     * returns early once the activity has been collected.
     */
    private static class UnlockCallback implements UnlockListener {

        private final WeakReference<ActMainActivity> activityRef;

        public UnlockCallback(ActMainActivity activity) {
            activityRef = new WeakReference<ActMainActivity>(activity);
        }

        @Override
        public void onLoadStart() {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            // A dialog cannot be shown on a finishing or destroyed window, so both states are
            // filtered out before showing the loading dialog.
            if (activityRef.get().isFinishing() || activityRef.get().isDestroyed()) {
                return;
            }

            activityRef.get().showLoadingDialog(activityRef.get());
        }

        @Override
        public void onLoadEnd() {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            if (activityRef.get().isFinishing() || activityRef.get().isDestroyed()) {
                return;
            }
            activityRef.get().dismissLoadingDialog();
        }

        /**
         * Replaces the reward overlay with the play button, then marks the current wallpaper with
         * isFirstUnLock and passes it to wallpaperLoader.update. applyWallpaper clears that flag
         * on the next apply.
         */
        @Override
        public void onUnlockSuccess() {
            Logger.info("unlockserver unlock success");
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            activityRef.get().rewardAdContainer.setVisibility(View.GONE);
            activityRef.get().playLayout.setVisibility(View.VISIBLE);
            activityRef.get().unlockLayout.setVisibility(View.GONE);
            WallpaperModel wallpaper = activityRef.get().getCurrentWallpaper();
            if (wallpaper != null && activityRef.get().wallpaperLoader != null) {
                wallpaper.isFirstUnLock = true;
                activityRef.get().wallpaperLoader.update(wallpaper);

                // 点击解锁按钮
                EventLogger.log("LWP_MainPage",
                        "Unlock_Click",
                        wallpaper.pkgName,
                        1L
                );
            }
        }

        /**
         * Logs the unlock click with the given type as its value; when nothing is selected the
         * package is logged as an empty string.
         */
        @Override
        public void onUnlockClick(int type) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            WallpaperModel wallpaper = activityRef.get().getCurrentWallpaper();
            // 点击解锁按钮
            EventLogger.log("LWP_MainPage",
                    "Unlock_Click",
                    wallpaper != null ? wallpaper.pkgName : "",
                    type
            );
        }

        /**
         * The ad lifecycle callbacks below have no effect on this screen.
         */
        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdClose() {

        }

        @Override
        public void onAdResult(boolean isSuccess) {

        }
    }

    private MoreContainer moreContainer;
    private ClassifyAdapter classifyAdapter;
    /**
     * When true, back closes the panel instead of leaving the screen, and newly loaded categories
     * are pushed to classifyAdapter right away.
     */
    private boolean moreShowing;
    private RecyclerView classifyRecycler;
    /**
     * Time of the last category request; loadMoreClassifies stamps it before sending, so a request
     * that fails still starts the 5-minute wait.
     */
    private long lastRequestTime;
    /**
     * Guards against stacking exit dialogs when back is pressed repeatedly; onPause clears it when
     * it dismisses the dialog.
     */
    private boolean recommShowing;
    /**
     * recommIcon, recommBanner and recommends are filled asynchronously by loadExitRecommend;
     * onBackPressed shows the exit dialog only once all three are present.
     */
    private Bitmap recommIcon;
    private Bitmap recommBanner;
    private List<RecommdModel> recommends;
    private ViewGroup bannerContainer;
    private RecyclerView bannerRecycler;
    private RelativeLayout contentLayout;
    /**
     * contentWidth and contentHeight are measured in the runnable posted to contentLayout, because
     * they are zero before the first layout pass.
     */
    private int contentWidth;
    private int contentHeight;
    private ResPreAdapter bannerAdapter;
    /**
     * Half of one preview item's width; the first-start hint scrolls the carousel by this distance
     * to show that there is more than one page.
     */
    private int scrollDistance;
    /**
     * True while the first-start hint scroll runs. showCurrentWallpaper consumes it once and
     * scrolls back to page 0 instead of loading the page the hint landed on.
     */
    private boolean autoScrolling;
    private boolean firstStart;
    /**
     * True only for online data with at least two entries; the first touch on the carousel clears
     * it, which stops a pending hint scroll from starting.
     */
    private boolean hasMultipleWallpapers;
    LinearLayoutManager layoutManager;
    private View bgBlackView;
    private PopMark popMark;
    /**
     * Package of the page shown when the screen was last paused; handleLaunchIntent restores it
     * only if that pause happened less than 10 minutes ago.
     */
    private String lastViewedPkg;
    RelativeLayout progressDisplay;
    ProgressBar progressBar;
    private ExitRecomDialog exitDialog;
    TextView progressText;
    private ImageView bannerIcon;
    private ImageView redDot;
    private boolean useFallbackIndex;
    private RelativeLayout playLayout;
    private CircleImageView typeImage;
    private SufaceContainer surfaceContainer;
    private WallpaperLoader wallpaperLoader;
    private FrameLayout loadingContainer;
    private RelativeLayout unlockLayout;
    /**
     * Package requested by a push or by the "param_name" extra; findStartPosition prefers it over
     * lastViewedPkg.
     */
    private String pendingPkgName;
    private FrameLayout rewardAdContainer;
    private TextView lockText;
    private View lockView;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    /**
     * pendingApplyPath and pendingSetterPath are saved before the system setter is launched, so
     * onActivityResult can check the running service and store the path.
     */
    private String pendingApplyPath;
    private String pendingSetterPath;
    private boolean wallpaperSwitched;
    private InterstitialAd interstitialAd;
    private View successView;
    private TickView successTick;
    private TextView successText;

    /**
     * Linear scan that returns the position of the first wallpaper whose pkgName equals the
     * argument, or 0 when nothing matches. For example, with packages [a, b, c] and "c" the result
     * is 2; with null, "" or an unknown package it is 0.
     */
    private int findPositionByPkg(String pkgName) {
        for (int i = 0; i < wallpapers.size(); i++) {
            String pkg = wallpapers.get(i).pkgName;
            if (pkg != null && pkg.equals(pkgName)) {
                return useFallbackIndex ? 0 : i;
            }
        }
        return 0;
    }

    private LinearLayout vipUnlockLayout;

    /**
     * Only extras with a nonzero int "type" count, since getInt returns 0 when the key is missing.
     * Type 103 carries a JSON extra holding the package to open; every other type is passed to
     * PushUtil.report.
     */
    private void handlePushIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        int pushType = intent.getExtras().getInt("type");
        if (pushType == 0) {
            return;
        }
        if (pushType == 103) {
            String extraStr = PushUtil.getExtra(intent);
            if (!TextUtils.isEmpty(extraStr)) {
                try {
                    JSONObject jo = new JSONObject(extraStr);
                    // optString falls back to an empty string, which findStartPosition treats as
                    // "no pending package"; a malformed JSON extra is logged and leaves
                    // pendingPkgName unchanged.
                    pendingPkgName = jo.optString("pkgName", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            PushUtil.report(this, intent);
        }
    }

    private boolean showBilling = false;

    /**
     * Called from onStartCreateView and onNewIntent. Because it runs after handlePushIntent, a
     * "param_name" extra overrides a package taken from the push payload.
     */
    private void handleLaunchIntent(Intent intent) {
        handlePushIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("param_name")) {
            pendingPkgName = bundle.getString("param_name", "");
        }
        if (bundle != null && bundle.containsKey("fcm_wallpaper") && bundle.getBoolean("fcm_wallpaper")) {
            EventLogger.log("Firebase_msg",
                    "fcm_wallpaper_click",
                    pendingPkgName,
                    0L
            );
        }

        if (bundle != null && bundle.containsKey("fromLauncher")) {
            fromLauncher = bundle.getBoolean("fromLauncher", false);
        }

        // Restores the last viewed package only for recent pauses: paused 4 minutes ago gives
        // 240,000 ms, below 600,000, so it is restored; paused 15 minutes ago leaves lastViewedPkg
        // as it was.
        long destroyTime = SpUtil.getLong(this, "wallpaper_list_destroy_time", 0L);
        if (System.currentTimeMillis() - destroyTime < 10 * 60 * 1000) {
            lastViewedPkg = SpUtil.getString(this, "wallpaper_list_last_position", "");
        }

        // The version check runs 1 second later and is skipped entirely when the screen was opened
        // from the launcher.
        if (!fromLauncher) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkAppVersion();
                }
            }, 1000);
        }
    }

    /**
     * Sends the package name and fixed version strings to VersionCheckRequest. The reply's
     * "result" field is itself a JSON string, and its boolean "hasNew" decides whether the update
     * popup appears.
     */
    private RequestTask checkAppVersion() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pkgName", getPackageName());
        map.put("versionCode", "201834");
        map.put("versionName", "2.4.1");
        BaseRequest request = new VersionCheckRequest();
        request.setParams(map);

        return request.request(new ResponseCallback() {
            @Override
            public void onSuccess(String content) {
                Logger.info("content = " + content);
                ResponseModel response = new ResponseModel();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // getInt, getString and getBoolean throw JSONException when a key is missing;
                    // the catch below only logs it, so a malformed reply shows nothing.
                    response.code = jsonObject.getInt("code");
                    response.message = jsonObject.getString("msg");
                    response.result = jsonObject.getString("result");
                    if (response.success()) {
                        JSONObject result = new JSONObject(response.result);
                        boolean hasNew = result.getBoolean("hasNew");
                        if (hasNew) {
                            // The popup is built inside runOnUiThread, so it is created on the
                            // main thread whichever thread delivers the response.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new PopVersionUpdate(ActMainActivity.this).showPopWindow(getWallpaperView());
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    Logger.exception(e);
                }
            }

            @Override
            public void onFailure() {
                Logger.info("check version error!!!");
            }
        });
    }

    @Override
    protected void onStartCreateView(Bundle savedInstanceState) {
        // Throwing here stops creation before the base class builds the rendering surface, which
        // needs the native library; the long toast is the only message the user sees.
        if (!nativeLoaded) {
            ToastUtil.showLong(R.string.lib_load_error);
            throw new UnsatisfiedLinkError("load error finish now");
        }
        super.onStartCreateView(savedInstanceState);
        Logger.info("ActMainActivity onStartCreateView !!!");
        // Steps run in order: the receiver is registered before any scene can load, the views
        // exist before the loader listener can touch them, and handleLaunchIntent sets
        // pendingPkgName before the posted refresh delivers data.
        registerLoadReceiver();
        loadInterstitialAd();
        initUnlockServer();
        initViews();
        wallpaperLoader = WallpaperLoader.getInstance();
        // Online results are moved to the UI thread; offline results go straight into
        // onLoadWallpaperData on the calling thread. After online data is applied, another online
        // request is made when the device is connected.
        wallpaperLoader.setListener(new WallpaperLoader.WallpaperLoadListener() {
            @Override
            public void onLoaded(List<WallpaperModel> data, boolean online) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                if (online) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLoadWallpaperData(data, true);
                            Context context = getContext();
                            if (ConnectivityUtil.isConnected(context) && wallpaperLoader != null) {
                                wallpaperLoader.requestOnline(Integer.parseInt(context.getString(R.string.default_type_code)), getPackageName());
                            }
                        }
                    });
                } else {
                    onLoadWallpaperData(data, false);
                }
            }

            @Override
            public void onFailed() {

            }
        });

        handleLaunchIntent(getIntent());
        // Width and height are only known after the first layout pass, so banner setup is posted.
        // refreshWallpapers must stay after initBannerList: the data callback
        // calls bannerAdapter.notifyDataSetChanged and uses lockText, which exist only once these
        // two calls have run.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                contentWidth = contentLayout.getWidth();
                contentHeight = contentLayout.getHeight();
                initBannerList();
                layoutBannerViews();
                refreshWallpapers();
            }
        });
        Logger.info("ActMainActivity initView !!!");

        // On the very first launch the flag is cleared and no rating popup is scheduled. On later
        // launches it waits 3 seconds and then shows only if more than 72 hours have passed since
        // the last dismissal, for example not when it was dismissed 24 hours ago.
        boolean isFirst = SpUtil.getBoolean(this, "wallpaper_first_start", true);
        firstStart = isFirst;
        if (isFirst) {
            SpUtil.putBoolean(this, "wallpaper_first_start", false);
        } else {
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    long timeDismiss = SpUtil.getLong(ActMainActivity.this, "POP_MARK_DISMISSTIME", 0L);
                    if (System.currentTimeMillis() - timeDismiss <= getPopIntervalMillis()) {
                        return;
                    }
                    showMarkPopup();
                }
            }, 3000);
        }

        Logger.info("ActMainActivity FirebaseRemoteConfig !!!");
        // On a failed fetch the three flags keep their current values, so showBilling stays false
        // and the billing entry points stay hidden. The floating button additionally stays hidden
        // for ad-free users.
        final FirebaseRemoteConfig remoteConfig = BpApplication.getRemoteConfig();
        if (remoteConfig != null) {
            remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        showSetting = remoteConfig.getBoolean("isShowSetting");
                        showForbidToast = remoteConfig.getBoolean("showForbidToast");
                        showBilling = remoteConfig.getBoolean("showBilling");

                        Logger.debug("firebase remote config fetch isShowSetting is " + showSetting);
                        Logger.debug("firebase remote config fetch showForbidToast is " + showForbidToast);
                        Logger.debug("firebase remote config fetch isShowBilling is " + showBilling);
                    } else
                        Logger.debug("firebase remote config fetch Failed");
                    if (showBilling) {
                        if (!AdGate.isAdFree()) {
                            floatingButton.setVisibility(View.VISIBLE);
                        }
                        findViewById(R.id.iv_billing).setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            Logger.debug("firebase remote config is null");
        }

        Logger.info("ActMainActivity loadData !!!");
        // Throttled inside loadMoreClassifies, so repeated creates within 5 minutes send no new
        // request.
        loadMoreClassifies();
    }

    @Override
    protected void onFinishedCreateView(Bundle savedInstanceState) {
        // The native callback listener and the EventBus registration come after the base class has
        // finished building its view. The isRegistered check is needed because EventBus throws
        // when the same subscriber is registered twice.
        super.onFinishedCreateView(savedInstanceState);
        NativeCallbackCenter.setListener(this);
        getString(R.string.default_type_code);
        Logger.info("ActMainActivity onFinishedCreateView !!!");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Builds the horizontal carousel over the shared wallpapers list and attaches PageSnapHelper,
     * whose callbacks drive all page changes. It is called from the posted layout runnable, before
     * layoutBannerViews and refreshWallpapers.
     */
    public void initBannerList() {
        bannerRecycler = findViewById(R.id.rv_banner);
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        bannerAdapter = new ResPreAdapter(this, wallpapers);
        BannerDecoration bannerDecoration = new BannerDecoration(9);
        bannerRecycler.setLayoutManager(layoutManager);
        bannerRecycler.setAdapter(bannerAdapter);
        bannerRecycler.addItemDecoration(bannerDecoration);
        PageSnapHelper snapHelper = new PageSnapHelper();
        snapHelper.setListener(new SnapHelper.PageChangeListener() {
            @Override
            public void onLastPage() {
                // Scrolling past the last page opens the more-apps screen and logs 1 as the value,
                // as opposed to 0 for the button.
                openMoreApps(1);
            }

            @Override
            public void onPageScroll() {
                // Every scroll hides the preview first; onPageSelect and showCurrentWallpaper
                // rebuild it once the carousel settles.
                resetPreview();//若换页面，则隐藏播放按钮和预览图
                findViewById(R.id.re_aplay).setVisibility(View.GONE);//隐藏播放按钮
            }

            @SuppressLint("ResourceType")
            @Override
            public void onPageSelect(int position) {
                // The modulo maps any reported position into the list range: with 5 wallpapers,
                // position 7 selects index 2. An empty list returns early, which also protects the
                // later get calls.
                if (wallpapers.size() == 0) return;
                int realIndex = position % wallpapers.size();
                previousIndex = currentIndex;
                currentIndex = realIndex;
                if (previousIndex != currentIndex) {
                    onPageChanged();
                }
                // When the selected page is directly next to the ad page, that page's cover is
                // shown. findViewHolderForAdapterPosition returns null for a position that is not
                // laid out, so instanceof fails safely then.
                if (Math.abs(adPosition - currentIndex) == 1) {
                    Logger.info("rvbanner cover native ad");
                    RecyclerView.ViewHolder viewHolder = bannerRecycler.findViewHolderForAdapterPosition(adPosition);
                    if (viewHolder instanceof ResPreAdapter.GoogleAdHolder) {
                        ((ResPreAdapter.GoogleAdHolder) viewHolder).cover.setVisibility(View.VISIBLE);
                    }
                }
                // Pages with type 0 fade the play button in over 1 second and pick the icon and
                // lock text by wallpaperType: 0 uses the picture variant, any other value the live
                // variant. Pages with other types hide both and become the new adPosition.
                if (wallpapers.get(currentIndex).type == 0) {
                    findViewById(R.id.re_aplay).setVisibility(View.VISIBLE);//显示播放按钮
                    fadeInAnimation.setDuration(1000);
                    findViewById(R.id.re_aplay).startAnimation(fadeInAnimation);
                    if (wallpapers.get(currentIndex).wallpaperType == 0) {
                        bannerIcon.setImageDrawable(getResources().getDrawable(R.drawable.bpic_app_picicon));
                        lockText.setText(R.string.video_to_unlock_wallpaper);
                    } else {
                        bannerIcon.setImageDrawable(getResources().getDrawable(R.drawable.bpic_app_move_picicon));
                        lockText.setText(R.string.video_to_unlock_live_wallpaper);
                    }
                    bannerIcon.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.re_aplay).setVisibility(View.GONE);//隐藏播放按钮
                    bannerIcon.setVisibility(View.GONE);
                    adPosition = currentIndex;
                    RecyclerView.ViewHolder viewHolder = bannerRecycler.findViewHolderForAdapterPosition(adPosition);
                    if (viewHolder instanceof ResPreAdapter.GoogleAdHolder) {
                        ((ResPreAdapter.GoogleAdHolder) viewHolder).cover.setVisibility(View.GONE);
                    }
                }
                showCurrentWallpaper();
            }

        });
        snapHelper.attachToRecyclerView(bannerRecycler);
    }

    private void onPageChanged() {
    }

    private void registerLoadReceiver() {
        if (wallpaperReceiver == null) {
            wallpaperReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A missing "code" extra reads as 0 and is ignored; code 100 reaches the empty
                    // onSceneLoaded and code 101 carries the loaded path in "data".
                    int code = intent.getIntExtra("code", 0);
                    if (code == 100) {
                        onSceneLoaded();
                    } else if (code == 101) {
                        String path = intent.getStringExtra("data");
                        onWallpaperReplaced(path);
                    }
                }
            };
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("load_sence");
        // The receiver object is created once but registered on every call; onDestroy unregisters
        // it once. Only this app's own broadcasts reach it: not exported, or before API 33 guarded
        // by a signature permission that only this app holds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(wallpaperReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wallpaperReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    private void refreshWallpapers() {
        // A loader exception is logged rather than thrown, so a failed refresh during creation or
        // onNewIntent does not crash the screen.
        try {
            if (wallpaperLoader != null) {
                wallpaperLoader.refresh();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Showing the banner is refused in ad-free mode, while hiding it is always allowed.
     */
    private void setBannerVisible(boolean show) {
        if (show) {
            if (AdGate.isAdFree()) {
                return;
            }
            bannerContainer.setVisibility(View.VISIBLE);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    private void layoutBannerViews() {
        // Each preview is sized to the content height divided by 1.778. Example: height 1600 gives
        // width about 899.9; with contentWidth 1080 the side padding is (1080 − 899.9) / 2 = 90 px
        // and scrollDistance is 449.
        float widthByRatio = contentHeight / 1.778F;
        Logger.info("bannerview content\u00a0width = " + contentWidth + " height = " + contentHeight + " itemWidth = " + widthByRatio);
        int padding = (int) ((contentWidth - widthByRatio) / 2);

        surfaceContainer.setPadding(padding, 0, padding, 0);
        rewardAdContainer.setPadding(padding, 0, padding, 0);
        loadingContainer.setPadding(padding, 0, padding, 0);
        bannerIcon.setPadding(padding + 28, 28, 0, 0);
        scrollDistance = (int) (widthByRatio / 2);
        // The carousel's side padding is 9 dp smaller than the overlays' padding, the same 9
        // passed to BannerDecoration, so a centred item lines up with the overlays.
        bannerRecycler.setPadding(padding - DimenUtil.dp2px(9.0F), 0, padding - DimenUtil.dp2px(9.0F), 0);
        // Inflates the lock and loading layouts into their containers; it must run only once,
        // because a second call would add duplicate child views.
        View viewGroup = LayoutInflater.from(this).inflate(R.layout.w_lock_layout, rewardAdContainer, false);
        lockText = viewGroup.findViewById(R.id.tv_lock);
        lockView = viewGroup.findViewById(R.id.iv_lock);
        lockView.setOnClickListener(this);
        rewardAdContainer.addView(viewGroup);
        View view = LayoutInflater.from(this).inflate(R.layout.w_load_layout, loadingContainer, false);
        loadingImage = view.findViewById(R.id.iv_loading);
        loadingContainer.addView(view);
        // The loading animation starts at once and keeps running; showing or hiding
        // loadingContainer is what displays or hides it.
        loadingAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.iv_loading_anim);
        loadingImage.setBackground(loadingAnimation);
        loadingAnimation.start();
    }

    private void updateViewsForLevel(WallpaperModel wallpaper) {
        // Level 1 shows the reward unlock overlay, level 2 the VIP unlock button, and level 0 the
        // unlocked state, where the play button and banner appear only for type 0. Any other level
        // leaves all views unchanged.
        int level = AppUtil.getViewLevel(wallpaper);
        Logger.info("view level = " + level);
        switch (level) {
            case 1:
                playLayout.setVisibility(View.GONE);
                rewardAdContainer.setVisibility(View.VISIBLE);
                unlockLayout.setVisibility(View.VISIBLE);
                vipUnlockLayout.setVisibility(View.GONE);
                setBannerVisible(false);
                break;
            case 0:
                if (wallpaper.type == 0) {
                    playLayout.setVisibility(View.VISIBLE);
                    setBannerVisible(true);
                } else {
                    setBannerVisible(false);
                }
                vipUnlockLayout.setVisibility(View.GONE);
                rewardAdContainer.setVisibility(View.GONE);
                unlockLayout.setVisibility(View.GONE);
                break;
            case 2:
                playLayout.setVisibility(View.GONE);
                rewardAdContainer.setVisibility(View.GONE);
                unlockLayout.setVisibility(View.GONE);
                vipUnlockLayout.setVisibility(View.VISIBLE);
                setBannerVisible(false);
                break;
        }
    }

    private void showLoadingDialog(Context context) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // The dialog is indeterminate and cancelable. Back also cancels the pending unlock
        // request, and returning false lets the dialog still handle the key and dismiss itself.
        loadingDialog = ProgressDialog.show(context, "",
                context.getResources().getString(R.string.loading_video), true, true);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    unlockServer.cancel();
                }
                return false;
            }
        });
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    private void dismissLoadingDialog() {
        // The field is cleared only after an actual dismiss, so a call while nothing is showing
        // does nothing.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private AdSize createBannerAdSize() {
        // The adaptive banner width is given in dp: 1080 px at density 3.0 becomes 360.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density));
    }

    private void onLoadWallpaperData(List<WallpaperModel> wallpapers, boolean isOnlineData) {
        Logger.info("ActMainActivity onLoadWallpaperData start!!!");
        // Rebuilds the list in place, gives live wallpapers download tasks, chooses and loads the
        // start page, and refreshes the overlays. Exceptions for single entries are logged and
        // skip only that entry.
        if (this.wallpapers == null || downloadTasks == null) {
            return;
        }
        this.wallpapers.clear();
        downloadTasks.clear();
        // The list was cleared just above, so offset is always 0 here. Skipped duplicates and the
        // offline move of wallpaperType 2 entries shift positions, so each task index is set to
        // its page's final position below. The progress and completion callbacks compare that
        // index against currentIndex.
        int offset = this.wallpapers.size();
        for (int i = 0; i < wallpapers.size(); i++) {
            try {
                final WallpaperModel wallpaper = wallpapers.get(i);
                // List.contains relies on the model's equals, so a repeated entry keeps its first
                // position and the later copies are dropped.
                if (this.wallpapers.contains(wallpaper)) {
                    continue;
                }
                // Entries with wallpaperType 2 are forced to type 2, so onPageSelect hides the
                // play button for them.
                if (wallpaper.wallpaperType == 2) {
                    wallpaper.type = 2;
                }
                if (wallpaper.wallpaperType == 1) {
                    wallpaper.task = new DownloadTask(offset + i, wallpaper);
                    wallpaper.task.listener = new DownloadTask.DownloadListener() {
                        @Override
                        public void onProgress(final int progress) {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }

                            ActMainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Progress for any page other than the selected one is dropped
                                    // here; that download keeps running, but its UI stays hidden.
                                    if (wallpaper.task.index != currentIndex) {
                                        return;
                                    }
                                    progressBar.setProgress(progress);
                                    progressText.setText(progress + "%");
                                    progressDisplay.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                        @Override
                        public void onComplete() {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }

                            ActMainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Only the selected page's completion reloads the scene; a
                                        // download that finishes for another page just stays on
                                        // disk until that page is shown.
                                        if (wallpaper.task.index == currentIndex) {
                                            reloadScene(wallpaper.task.path);
                                            progressDisplay.setVisibility(View.GONE);
                                            resetProgress();
                                        }
                                    } catch (Exception e) {
                                        Logger.exception(e);
                                    }
                                }
                            });
                        }
                    };
                    // Tasks in state 2 are not queued; all other live tasks join downloadTasks in
                    // list order.
                    if (wallpaper.task.state != 2) {
                        if (downloadTasks != null) {
                            downloadTasks.add(wallpaper.task);
                        }
                    }
                }
                this.wallpapers.add(wallpaper);
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        // Offline data removes every wallpaperType 2 entry and appends the last one found at the
        // end, then writes the resulting list as JSON to local_data_json.txt under
        // rootPath/wallpapers.
        if (!isOnlineData) {
            WallpaperModel videoInfo = null;
            Iterator<WallpaperModel> iterator = this.wallpapers.iterator();
            while (iterator.hasNext()) {
                WallpaperModel wallpaper = iterator.next();
                if (wallpaper.wallpaperType == 2) {
                    iterator.remove();
                    videoInfo = wallpaper;
                }
            }
            if (videoInfo != null) {
                this.wallpapers.add(videoInfo);
            }

            Gson gson = new Gson();
            Type listType = new TypeToken<List<WallpaperModel>>() {
            }.getType();
            String jsonList = gson.toJson(this.wallpapers, listType);
            String jsonPath = BpApplication.rootPath + File.separator + "wallpapers" + File.separator + "local_data_json.txt";
            AppUtil.writeFile(jsonList, jsonPath);
        }
        // Renumbers each task to its final list position after the skips and the move above, so
        // the index checks in the download callbacks line up with currentIndex.
        for (int i = 0; i < this.wallpapers.size(); i++) {
            if (this.wallpapers.get(i).task != null) {
                this.wallpapers.get(i).task.index = i;
            }
        }

        if (this.wallpapers.size() >= 2 && isOnlineData) {
            hasMultipleWallpapers = true;
        } else {
            hasMultipleWallpapers = false;
        }
        try {
            bannerAdapter.notifyDataSetChanged();
            // Only online data repositions the carousel, to the pending package or the last viewed
            // one. The touch listener cancels the hint scroll as soon as the user touches it, and
            // returning false keeps normal scrolling.
            if (isOnlineData) {
                currentIndex = findStartPosition();
                bannerRecycler.scrollToPosition(currentIndex);
                bannerRecycler.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        hasMultipleWallpapers = false;
                        autoScrolling = false;
                        return false;
                    }
                });
            }

            // First-start hint: the first draw posts a 500 ms delayed nudge of scrollDistance
            // lasting 500 ms. Several draws can each post a runnable, but autoScrolling lets only
            // the first one scroll, and the listener removes itself.
            if (firstStart && currentIndex == 0 && hasMultipleWallpapers) {
                drawListener = new ViewTreeObserver.OnDrawListener() {
                    @Override
                    public void onDraw() {
                        if (currentIndex == 0 && hasMultipleWallpapers) {
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bannerRecycler.getViewTreeObserver().removeOnDrawListener(drawListener);
                                    if (!autoScrolling) {
                                        autoScrolling = true;
                                        bannerRecycler.smoothScrollBy(scrollDistance, 0, new LinearInterpolator(), 500);
                                    }
                                }
                            }, 500);
                        }
                    }
                };
                bannerRecycler.getViewTreeObserver().addOnDrawListener(drawListener);
            }
            // A live start page raises awaitingReload, shows the loading view and starts its
            // download; the task's onComplete then calls reloadScene, which takes the delayed
            // first-load path.
            if (this.wallpapers != null && this.wallpapers.size() > currentIndex) {
                if (this.wallpapers.get(currentIndex).wallpaperType == 1) {
                    awaitingReload = true;
                    loadingContainer.setVisibility(View.VISIBLE);
                    currentPath = this.wallpapers.get(currentIndex).task.path
                            + File.separator + "lwp" + File.separator;
                    this.wallpapers.get(currentIndex).task.start();

                }
            }
            if (this.wallpapers.get(currentIndex).wallpaperType == 0) {
                progressDisplay.setVisibility(View.GONE);
                updateViewsForLevel(this.wallpapers.get(currentIndex));
            }
            if (this.wallpapers.get(currentIndex).type == 0) {
                if (this.wallpapers.get(currentIndex).wallpaperType == 0) {
                    bannerIcon.setImageDrawable(getResources().getDrawable(R.drawable.bpic_app_picicon));
                    lockText.setText(R.string.video_to_unlock_wallpaper);
                } else {
                    bannerIcon.setImageDrawable(getResources().getDrawable(R.drawable.bpic_app_move_picicon));
                    lockText.setText(R.string.video_to_unlock_live_wallpaper);
                }
                bannerIcon.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }

        Logger.info("ActMainActivity onLoadWallpaperData end!!!");
    }

    /**
     * Returns the pending package's position when one is set, otherwise the last viewed package's
     * position; both fall back to 0 when absent or not found.
     */
    private int findStartPosition() {
        if (!TextUtils.isEmpty(pendingPkgName)) {
            return findPositionByPkg(pendingPkgName);
        } else {
            return findPositionByPkg(lastViewedPkg);
        }
    }

    private void openFeedback() {
        EventLogger.log("LWP_MainPage",
                "Help_Click",
                null,
                0L
        );
        Intent intent = new Intent(this, FeedBackActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_out_none);
    }

    /**
     * The argument is only logged as the event value (0 from the button, 1 from overscrolling the
     * last page); fromLauncher is passed on to the next screen.
     */
    private void openMoreApps(int showRedDot) {
        // “More”按钮点击
        EventLogger.log("LWP_MainPage",
                "More_Click",
                null,
                showRedDot
        );
        Intent intent = new Intent(this, MoreAppActivity.class);
        Bundle extras = new Bundle();
        extras.putBoolean("fromLauncher", fromLauncher);
        intent.putExtras(extras);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_out_none);
    }

    /**
     * Only the first call per instance builds the popup. The dismissal time it stores under
     * "POP_MARK_DISMISSTIME" is what the delayed check in onStartCreateView compares with the
     * 72-hour interval.
     */
    private void showMarkPopup() {
        if (!popMarkEnabled) {
            return;
        }
        if (!popShown) {
            if (isFinishing()) {
                return;
            }
            popMark = new PopMark(this);
            popMark.setListener(new PopMarkListener() {
                @Override
                public void onPopDismiss() {
                    long currentTime = System.currentTimeMillis();
                    SpUtil.putLong(ActMainActivity.this, "POP_MARK_DISMISSTIME", currentTime);
                    Log.i("onPopDismiss", "onPopDismiss: :" + currentTime);
                }

                @Override
                public void onPopShow() {
                    popShown = true;
                }
            });
            popMark.showPopWindow(getWallpaperView(), BpApplication.getInstance().getPackageName());
        }
    }

    // 72 hours
    private long getPopIntervalMillis() {
        // 72 × 60 × 60 × 1000 = 259,200,000 ms. The caller uses <=, so a popup dismissed exactly
        // 72 hours ago is still suppressed.
        return 259200000L;
    }

    /**
     * Anchor view for the version, rating and exit popups.
     */
    public final View getWallpaperView() {
        return this.findViewById(R.id.view_wallpaler);
    }

    /**
     * recommShowing is set before the finishing check, so it stays true even when the dialog is
     * not shown. Cancel finishes the activity; the download button logs the click and opens the
     * recommended package's store page through AppUtil.openMarket.
     */
    private void showExitRecommend(RecommdModel recomm, Bitmap recommIcon, Bitmap recommBanner) {
        recommShowing = true;
        Logger.info("recomm showing");

        exitDialog = new ExitRecomDialog(new ExitRecomDialog.PopListener() {
            @Override
            public void onCancelClick() {
                finish();
            }

            @Override
            public void onDownloadClick() {
                if (recomm == null) {
                    return;
                }

                EventLogger.log("LWP_MainPage",
                        "ExitRecomClick",
                        getPackageName(),
                        0L
                );
                AppUtil.openMarket(ActMainActivity.this,
                        recomm.pkgName,
                        "lwp_magicbox_exit_pop"
                );
            }
        });
        if (isFinishing() || isDestroyed()) {
            return;
        }

        exitDialog.showPopWindow(this, getWallpaperView(), recomm, recommIcon, recommBanner);
    }

    public void onSceneLoaded() {
    }

    /**
     * Returns null for an empty list or an out-of-range index; the click, unlock and pause
     * handlers rely on this instead of calling get directly.
     */
    private WallpaperModel getCurrentWallpaper() {
        if (currentIndex >= 0 && currentIndex < wallpapers.size()) {
            return wallpapers.get(currentIndex);
        } else {
            return null;
        }
    }

    private void showCurrentWallpaper() {
        floatingButton.show();
        // A selection caused by the hint scroll is consumed: no wallpaper is loaded, and landing
        // on page 1 scrolls back to page 0 after 300 ms.
        if (autoScrolling) {
            autoScrolling = false;
            if (currentIndex == 1) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bannerRecycler.smoothScrollToPosition(0);
                    }
                }, 300);
            }
            return;
        }
        final WallpaperModel wallpaperShow = wallpapers.get(currentIndex);
        Logger.info("WallpaperManager : " + wallpaperShow.id + "::" + wallpaperShow.unLock);
        Logger.info("WallpaperSelect : index = " + currentIndex + " wallpapertype = " + wallpaperShow.wallpaperType);
        Logger.debug("wallpaper pkgname = " + wallpaperShow.pkgName);
        if (wallpaperShow.wallpaperType == 1) {
            Logger.info("WallpaperSelect : show dynamic ");
            dynamicShowing = true;
            currentPath = wallpaperShow.task.path + File.separator + "lwp" + File.separator;
            // The same page whose scene is already loaded (currentPath equals currentShowPath) is
            // revealed directly. Otherwise the surface and loading views are shown and the
            // download is started, and its completion reloads the scene.
            if (previousIndex == currentIndex && currentPath.equals(currentShowPath)) {
                Logger.info("WallpaperSelect : show dynamic 1");
                updateViewsForLevel(wallpaperShow);
                setSurfaceVisible(true);
            } else {
                Logger.info("WallpaperSelect : show dynamic 2");
                getCocos2dxGlSurfaceView().setVisibility(View.VISIBLE);
                loadingContainer.setVisibility(View.VISIBLE);
                wallpaperShow.task.start();
            }
        } else {
            updateViewsForLevel(wallpaperShow);
        }
    }

    private void setSurfaceVisible(boolean dynamicVisible) {
        if (dynamicVisible) {
            surfaceContainer.setVisibility(View.VISIBLE);
        } else {
            surfaceContainer.setVisibility(View.GONE);
        }
    }

    private void resetPreview() {
        // Called on every scroll. Clearing dynamicShowing makes onWallpaperReplaced ignore late
        // broadcasts until a live page is selected again.
        dynamicShowing = false;
        setSurfaceVisible(false);
        progressDisplay.setVisibility(View.GONE);
        rewardAdContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
        bannerIcon.setVisibility(View.GONE);
        floatingButton.hide();
        resetProgress();
    }

    final void resetProgress() {
        try {
            // Posted through runOnUiThread so download callbacks and scroll handlers can call it
            // from any thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressBar != null) {
                        progressBar.setProgress(0);
                    }
                    if (progressText != null) {
                        progressText.setText("0%");
                    }
                }
            });
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public void onWallpaperReplaced(String path) {
        // The reported path is recorded even when it does not match, so returning to that page
        // later counts as already loaded.
        currentShowPath = path;
        Logger.debug("onReplaceEnd: currentshowpath = " + currentShowPath);
        Logger.debug("onReplaceEnd: currentPath = " + currentPath);
        if (dynamicShowing && path.equals(currentPath)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mainHandler != null) {
                        // After a 100 ms delay the surface is revealed and at most one queued
                        // download starts, so downloads run one after another. Example: queue [A,
                        // B] with A already shown drops A and starts B; queue [A] with A shown
                        // starts nothing.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                wallpaperSwitched = true;
                                loadingContainer.setVisibility(View.GONE);
                                updateViewsForLevel(getCurrentWallpaper());
                                setSurfaceVisible(true);
                                // start the next pending download, skipping the one already shown
                                if (downloadTasks != null && downloadTasks.size() > 0) {
                                    DownloadTask task = downloadTasks.remove(0);
                                    if (currentShowPath.equals(task.path + File.separator + "lwp" + File.separator)) {
                                        task = null;
                                    }
                                    if (task == null && downloadTasks.size() > 0) {
                                        task = downloadTasks.remove(0);
                                    }
                                    if (task != null) {
                                        task.start();
                                    }
                                }
                            }
                        }, 100);
                    }
                }
            });
        }
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return LifecycleBinder.bind(this);
    }

    /**
     * The native load always runs on a ThreadPool worker with path + "/lwp/", the same form as
     * currentPath, so the path later reported in broadcast 101 can match it.
     */
    final void reloadScene(final String path) {
        // After the first download, the load waits 1 second and makes the surface visible first.
        // Later loads make the container INVISIBLE, which keeps its layout, until
        // onWallpaperReplaced shows it.
        if (awaitingReload) {
            awaitingReload = false;
            bannerRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSurfaceVisible(true);
                    getCocos2dxGlSurfaceView().setVisibility(View.VISIBLE);
                    ThreadPool.get().execute(new Runnable() {
                        @Override
                        public void run() {
                            NativeCallbackCenter.onReloadSceneByResDir(ActMainActivity.this, path + File.separator + "lwp" + File.separator, false, new ReloadCallback());
                        }
                    });
                }
            }, 1000);
        } else {
            surfaceContainer.setVisibility(View.INVISIBLE);
            ThreadPool.get().execute(new Runnable() {
                @Override
                public void run() {
                    NativeCallbackCenter.onReloadSceneByResDir(ActMainActivity.this, path + File.separator + "lwp" + File.separator, false, new ReloadCallback());
                }
            });
        }
    }

    @Override
    public void onEngineInitialized() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.w_activity_main_noemoji;
    }

    @Override
    protected int getCocos2dxGLSurfaceViewId() {
        return R.id.surface;
    }

    @Override
    protected int getCocos2dxEditTextId() {
        return 0;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onData(Object data) {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onError(ApiException e) {

    }

    /**
     * Sets up the sliding category panel: a right fling or the back button closes it, and tapping
     * an item logs it and opens that package's store page.
     */
    private void initMoreContainer() {
        moreContainer = findViewById(R.id.rl_more);
        moreContainer.setListener(new MoreContainer.OnRightFling() {
            @Override
            public void onSlideRight() {
                hideMorePanel();
            }
        });

        bgBlackView = findViewById(R.id.bg_black_view);
        classifyRecycler = findViewById(R.id.classify_recycle);
        findViewById(R.id.classify_back).setOnClickListener(this);
        findViewById(R.id.classify_set).setOnClickListener(this);
        classifyAdapter = new ClassifyAdapter(this);
        classifyRecycler.setLayoutManager(new LinearLayoutManager(this));
        VerticListItemDecoration itemDecoration = new VerticListItemDecoration(this, 12);
        classifyRecycler.addItemDecoration(itemDecoration);
        classifyRecycler.setAdapter(classifyAdapter);
        classifyAdapter.setItemListener(new ClassifyAdapter.ClassifyItemListener() {
            @Override
            public void setValue(String pkg) {
                // "Wallpaper Click"
                EventLogger.log("LWP_MorePage",
                        "Wallpaper_Item_Click",
                        pkg,
                        0L
                );
                AppUtil.openMarket(ActMainActivity.this, pkg, "lwp_magicbox_more");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug("ActMainActivity on onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.debug("ActMainActivity on Restart");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused instance reparses the new extras and refreshes the data, so the online result
        // repositions the carousel to the newly requested package.
        super.onNewIntent(intent);

        handleLaunchIntent(intent);
        refreshWallpapers();
    }

    private void initUnlockServer() {
        // Ad-free users get no unlock server, listener or preload. The listener is registered
        // under slot 0, the same value onClick passes to showUnlock.
        if (AdGate.isAdFree()) {
            return;
        }

        unlockServer = UnlockServer.getInstance();
        unlockServer.attach(this);
        unlockCallback = new UnlockCallback(this);
        unlockServer.addListener(0, unlockCallback);
        unlockServer.preload();
    }

    @Override
    public void finish() {
        super.finish();
        // Native resources are released after every finish, whether it comes from back, the exit
        // dialog or a FinishEvent.
        NativeCallbackCenter.release(this);
    }

    private void showInterstitialAd() {
        // The banner is hidden before the interstitial opens, and the theme prompt then comes from
        // the listener's onAdClosed. Without a loaded ad, or for ad-free users, the prompt runs
        // right away, so it follows a successful apply either way.
        if (interstitialAd != null && interstitialAd.isLoaded() && !AdGate.isAdFree()) {
            setBannerVisible(false);

            interstitialAd.show();
        } else {
            showThemeDetailPrompt();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("set wallpaper return : MANUFACTURER = " + Build.MANUFACTURER + " , resultCode = " + resultCode
                + ", ok_code = -1 cancel_code = 0");
        // For request 10, on the two manufacturers checked by name the result code is not used; a
        // running wallpaper service counts as success, and the path is then saved to
        // SettingsStore. On other devices only RESULT_OK (-1) counts.
        if (requestCode == 10) {
            // OPPO and vivo: check the running wallpaper service instead of the result code
            if (!Build.MANUFACTURER.equalsIgnoreCase("OPPO") && !Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                if (resultCode == RESULT_OK) {
                    showInterstitialAd();
                }
            } else if (WallpaperSetter.isServiceRunning(this, pendingSetterPath)) {
                SettingsStore.get(this).setPath(false, pendingApplyPath);
                showInterstitialAd();
            }
        } else if (requestCode == 100) {
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
            if (resultCode == RESULT_OK) {
                showInterstitialAd();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Logger.info("onbackpress!!1");
        // Back first closes the open panel. Otherwise it shows the exit recommendation only when
        // the screen was not opened from the launcher, there is no launch source, and the data and
        // both bitmaps are ready; a further back while that dialog is showing does nothing.
        if (moreShowing) {
            hideMorePanel();
        } else {
            if (!fromLauncher && BpApplication.getLaunchSource() == null) {
                if (recommends != null && recommends.size() != 0 && recommIcon != null && recommBanner != null) {
                    if (!recommShowing) {
                        showExitRecommend(recommends.get(0), recommIcon, recommBanner);
                    }
                } else {
                    Logger.info("recommd == null ");
                    finish();
                    super.onBackPressed();
                }
            } else {
                Logger.info("recommd == null ");
                finish();
                super.onBackPressed();
            }

        }

    }

    private void showThemeDetailPrompt() {
        // The success toast always appears. VIP or unlocked users who did not come from the
        // launcher then get the theme detail screen, unless the app has gone to the background by
        // the time the theme arrives.
        ToastUtil.show(R.string.hint_set_wallpaper_success);
        if (fromLauncher) {
            return;
        }

        boolean isSubscribeVip = PurchaseManager.getInstance().isVip();
        boolean isUnlockMedia = ThemeOwnership.getInstance().isUnlocked();
        if (isSubscribeVip || isUnlockMedia) {
            String appPackage = AppContextHolder.get().getPackageName();
            ThemeRepository.getInstance().loadTheme(appPackage, new BaseObserver<ThemeBean>(this) {
                @Override
                protected void onResult(ThemeBean themeBean) {
                    if (AppState.isBackground()) {
                        return;
                    }

                    Intent intent = new Intent(ActMainActivity.this, ThemeDetailActivity.class);
                    intent.putExtra("theme_info", themeBean);
                    intent.putExtra("theme_type", 1);
                    startActivity(intent);
                }
            });
        }
    }

    public void applyWallpaper(WallpaperModel wallpaper) {
        // Does nothing for null or when both guidePath and resPath are empty. Live wallpapers need
        // a ready download and a visible surface first; if the running service already shows this
        // path, the setter is skipped and the interstitial follows directly.
        if (wallpaper == null) {
            return;
        }

        Log.i("setWallpaper  : ", wallpaper.guidePath + ":" + wallpaper.resPath);
        if (wallpaper.isFirstUnLock) {
            wallpaper.isFirstUnLock = false;
        }

        if (!TextUtils.isEmpty(wallpaper.guidePath) || !TextUtils.isEmpty(wallpaper.resPath)) {
            // 点击应用按钮
            EventLogger.log("LWP_MainPage",
                    "Apply_Click",
                    wallpaper.pkgName,
                    currentIndex
            );
            if (wallpaper.wallpaperType == 1) {
                AdAppOpenManager.applyClickCount++;

                if (!wallpaper.hasReady() || surfaceContainer.getVisibility() != View.VISIBLE) {
                    Toast.makeText(this, R.string.tip_live_wallpaper_loading,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                pendingApplyPath = currentPath;
                pendingSetterPath = WallpaperSetter.getServiceName(this);
                String currentSetPath = SettingsStore.get(this).getPath(false);
                if (WallpaperSetter.isServiceRunning(this, pendingSetterPath)
                        && TextUtils.equals(currentSetPath, pendingApplyPath)) {
                    showInterstitialAd();
                } else {
                    WallpaperSetter.setLiveWallpaper(this, currentPath, pendingSetterPath);
                }
            } else {
                // Static wallpapers are applied by StaticWallpaperSetActivity, whose result
                // arrives in onActivityResult under request code 100.
                Intent intent = new Intent(ActMainActivity.this, StaticWallpaperSetActivity.class);
                intent.putExtra("img_url", wallpaper.guidePath);
                intent.putExtra("fromLauncher", fromLauncher);
                startActivityForResult(intent, 100);
            }
        }

    }

    private void initViews() {
        // Views are looked up before loadBannerAd, which needs bannerContainer, and before the
        // first resetProgress; the lock and loading overlays are inflated later in
        // layoutBannerViews.
        initMoreContainer();

        rewardAdContainer = findViewById(R.id.fl_reward_ad);
        loadingContainer = findViewById(R.id.fl_loading);
        contentLayout = findViewById(R.id.rl_content);
        floatingButton = findViewById(R.id.yfb);
        ImageView luckyImage = findViewById(R.id.lucky_boxy);
        playLayout = findViewById(R.id.aplay);
        unlockLayout = findViewById(R.id.btn_unlock);
        unlockLayout.setOnClickListener(this);
        vipUnlockLayout = findViewById(R.id.btn_vip_unlock);
        vipUnlockLayout.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        progressDisplay = findViewById(R.id.progress_display);
        progressBar = findViewById(R.id.proress);
        progressText = findViewById(R.id.proresstext);
        bannerIcon = findViewById(R.id.bannericon);

        luckyImage.setOnClickListener(this);
        surfaceContainer = findViewById(R.id.frame_surfaceview);
        typeImage = findViewById(R.id.type_image);
        redDot = findViewById(R.id.iv_red_dot);
        moreButton = findViewById(R.id.btn_more);
        loadingLayout = findViewById(R.id.wallpaper_loging);

        // When the flag hides the more button, its click listener is never set.
        boolean hideMore = SpUtil.getBoolean(BpApplication.getInstance(), "sp_key_hide_more_button", false);
        if (hideMore) {
            moreButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
            findViewById(R.id.getmore).setOnClickListener(this);
        }
        bannerContainer = findViewById(R.id.rl_linear);
        loadBannerAd();
        // The fade goes from transparent to opaque; onPageSelect sets its 1-second duration before
        // each start.
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        Glide.with(this)
                .load(R.drawable.icon_type)
                .apply(RequestOptions.noAnimation())
                .into(typeImage);
        resetProgress();

        if (!fromLauncher) {
            loadExitRecommend();
        }

        successView = findViewById(R.id.rl_success);
        successTick = findViewById(R.id.tick_view_accent);
        successText = findViewById(R.id.tv_apply_success_long);

        faqButton = findViewById(R.id.faq);
        faqButton.setOnClickListener(this);
    }

    private ImageView faqButton;

    private void loadBannerAd() {
        // Loads the adaptive banner into bannerContainer; setBannerVisible controls whether the
        // user sees it.
        BannerAds.load(this, createBannerAdSize(), getString(R.string.banner_ad_id), bannerContainer, new BannerAdListener());
    }

    private static class BannerAdListener implements BannerAds.BannerAdCallback {

        @Override
        public void onAdLoaded() {

        }

        @Override
        public void onAdFailed() {

        }

        @Override
        public void onAdClicked() {

        }
    }

    // 加载插屏广告
    private void loadInterstitialAd() {
        // Stores a new ad in interstitialAd; InterstitialAdListener calls this again after each
        // close so the next apply has an ad to show.
        Logger.info("ads --> id = " + getString(R.string.Interstitial_ad_apply_id));
        interstitialAd = InterstitialLoader.load(
                getApplicationContext(),
                getString(R.string.Interstitial_ad_apply_id),
                new InterstitialAdListener(this)
        );
    }

    /**
     * Holds the activity weakly so a pending ad does not keep it alive. On close it reloads and
     * shows the theme prompt, but only while the app is in the foreground.
     */
    private static class InterstitialAdListener extends AdListener {

        private final WeakReference<Activity> activityRef;

        public InterstitialAdListener(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();

            Logger.info("ads --> onAdClicked");
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();

            Logger.info("ads --> onAdClosed");
            // 重新加载插屏
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            if (activityRef.get() instanceof ActMainActivity) {

                if (AppState.isBackground()) {
                    Logger.error("ads --> activity is not forground return");
                    return;
                }

                ActMainActivity activity = (ActMainActivity) activityRef.get();
                activity.loadInterstitialAd();

                activity.showThemeDetailPrompt();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);

            Logger.info("ads --> onAdFailedToLoad：" + errorCode);
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();

            Logger.info("ads --> onAdLoaded");
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();

            Logger.info("ads --> onAdOpened");
        }

    }

    /**
     * Loads the exit recommendation list; only the first entry's icon and banner are downloaded,
     * and each bitmap field is filled when its own download finishes.
     */
    private RequestTask loadExitRecommend() {
        // 加载推荐信息
        BaseRequest request = new ExitRecommendRequest();
        HashMap<String, String> recomMap = new HashMap<>();
        recomMap.put("type", getString(R.string.default_type_code));
        recomMap.put("pkgName", getPackageName());
        request.setParams(recomMap);
        return request.request(new ResponseCallback() {
            @Override
            public void onSuccess(String content) {
                Logger.info("Exit Recommend result:" + content);
                ResponseModel response = new ResponseModel();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    response.code = jsonObject.getInt("code");
                    response.message = jsonObject.getString("msg");
                    response.result = jsonObject.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A parse failure is only printed, and the method goes on to check response.code;
                // a null result then gives a null list, which the size check handles.
                if (response.code == 0) {
                    Logger.info("Exit Recommend result: result = " + response.result);
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<RecommdModel>>() {
                    }.getType();
                    recommends = gson.fromJson(response.result, listType);
                    if (recommends != null && recommends.size() > 0) {
                        ImageLoader.load(BpApplication.getInstance(), recommends.get(0).iconPath, new ImageLoader.ImageLoadCallback() {
                            @Override
                            public void onImageDownload(Bitmap image) {
                                recommIcon = image;
                            }
                        });
                        ImageLoader.load(BpApplication.getInstance(), recommends.get(0).recomPath, new ImageLoader.ImageLoadCallback() {
                            @Override
                            public void onImageDownload(Bitmap image) {
                                recommBanner = image;
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure() {
                Logger.error("load recommend data error");
            }
        });
    }

    private void loadMoreClassifies() {
        // Gated by AppUtil.isIntervalPassed with 300,000 ms (5 minutes); the timestamp is taken
        // before sending.
        if (!AppUtil.isIntervalPassed(lastRequestTime, 300000L)) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        BaseRequest request = new MoreDataRequest();
        HashMap<String, String> moreMap = new HashMap<>();
        moreMap.put("type", getString(R.string.default_type_code));
        moreMap.put("pkgName", getPackageName());
        request.setParams(moreMap);
        request.request(new ResponseCallback() {
            @Override
            public void onSuccess(String content) {
                Logger.info("moredata content = " + content);
                ResponseModel response = new ResponseModel();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    response.code = jsonObject.getInt("code");
                    response.message = jsonObject.getString("msg");
                    response.result = jsonObject.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (response.code == 0) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<ClassifyModel>>() {
                    }.getType();
                    List<ClassifyModel> list = gson.fromJson(response.result, listType);
                    // The list is replaced only by a non-empty reply, and the adapter is updated
                    // right away only while the panel is showing.
                    if (list != null && list.size() > 0) {
                        classifies.clear();
                        classifies.addAll(list);
                        if (moreShowing) {
                            classifyAdapter.setData(classifies);
                        }
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The current wallpaper is read once and may be null; applyWallpaper and the share branch
        // both handle that.
        final WallpaperModel wallpaper = getCurrentWallpaper();
        switch (view.getId()) {
            case R.id.faq:
                openFeedback();
                break;
            case R.id.aplay:
                applyWallpaper(wallpaper);
                break;
            case R.id.getmore:
                openMoreApps(0);
                break;
            case R.id.share:
                if (wallpaper == null) {
                    break;
                }

                // 点击分享按钮
                EventLogger.log("LWP_MainPage",
                        "Share_Click",
                        wallpaper.pkgName,
                        0L
                );
                // Shares a store link for this package, adding "&referrer=" only when
                // AppUtil.getReferrer returns a non-empty value, then logs the share.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_content));
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                String referrer = AppUtil.getReferrer(this, "lwp_magicbox_share");
                if (!TextUtils.isEmpty(referrer)) {
                    url = url + "&referrer=" + referrer;
                }
                intent.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
                // Recommend_Click
                EventLogger.log("LWP_MainPage",
                        "Recomm_Click_lwp_magicbox_share",
                        getPackageName(),
                        0L);
                break;
            case R.id.classify_back:
                hideMorePanel();
                break;
            case R.id.btn_vip_unlock:
                startActivity(new Intent(this, BillingActivity.class));
                break;
            case R.id.iv_lock:
            // The lock icon and the unlock button open the same unlock flow, slot 0.
            case R.id.btn_unlock:
                unlockServer.showUnlock(0);
                break;
            case R.id.iv_billing:
                EventLogger.log(
                        "Billing",
                        "act_toolbar",
                        "",
                        0L
                );
                startActivity(new Intent(this, BillingActivity.class));
                break;
            case R.id.yfb:
                EventLogger.log(
                        "Billing",
                        "act_floating",
                        "",
                        0L
                );
                startActivity(new Intent(this, BillingActivity.class));
                break;
            default:
                break;
        }
    }

    private void hideMorePanel() {
        // The animations are attached before the views become GONE, so the panel and its dimmed
        // background slide and fade out instead of disappearing at once.
        moreShowing = false;
        Animation rightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        Animation bgAnim = AnimationUtils.loadAnimation(this, R.anim.bg_out);
        bgBlackView.setAnimation(bgAnim);
        moreContainer.setAnimation(rightAnim);
        moreContainer.setVisibility(View.GONE);
        bgBlackView.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saves the pause time and the current package, which handleLaunchIntent restores if the
        // screen comes back within 10 minutes.
        SpUtil.putLong(this, "wallpaper_list_destroy_time", System.currentTimeMillis());
        WallpaperModel current = getCurrentWallpaper();
        SpUtil.putString(this,
                "wallpaper_list_last_position",
                current != null ? current.pkgName : ""
        );

        Logger.info("ActMainActivity onPause !!!");

        if (popMark != null) {
            popMark.dimiss();
        }
        // Dismissing the exit dialog here also clears recommShowing, so the next back press can
        // show it again.
        if (exitDialog != null && exitDialog.isShow()) {
            exitDialog.dimiss();
            recommShowing = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver and detaches the singleton loader's listener so no more data
        // reaches this instance; queued downloads are cancelled and the queue set to null before
        // the base class is destroyed.
        if (wallpaperReceiver != null) {
            unregisterReceiver(wallpaperReceiver);
        }
        if (wallpaperLoader != null) {
            wallpaperLoader.setListener(null);
            wallpaperLoader = null;
        }
        //停止所有下载任务，否则退出时会一直下载
        try {
            if (downloadTasks != null) {
                for (int i = 0; i < downloadTasks.size(); i++) {
                    DownloadTask task = downloadTasks.get(i);
                    task.cancel();
                }
                downloadTasks.clear();
                downloadTasks = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("ActMainActivity onResume !!!");
        if (firstResume) {
            firstResume = false;
        }

        // The banner is hidden first, then the current page's overlays are recomputed from
        // AppUtil.getViewLevel, so unlock or VIP changes made while away take effect on return.
        setBannerVisible(false);
        if (AdGate.isAdFree()) {
            floatingButton.setVisibility(View.GONE);
        }
        if (wallpapers != null && wallpapers.size() > currentIndex) {
            WallpaperModel wallpaper = wallpapers.get(currentIndex);
            updateViewsForLevel(wallpaper);
        }

    }

    /**
     * Any FinishEvent posted on the default bus finishes this screen on the main thread, which
     * also releases the native center through finish.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onEvent(FinishEvent event) {
        finish();
    }

}
