/*
 * Builds and fills a launcher side page: a search bar, a row of quick-launch app slots, a weather
 * card, memory boost and junk clean tiles, and sections of emoji, icon, wallpaper and app
 * suggestions. onViewCreated creates two resource loaders, then initViews wires each section and
 * ends in refreshAll. refreshAll starts the notify request, which feeds the emoji and app
 * sections, and the location request, which chains into the weather request. The loaders feed the
 * icon and wallpaper sections through iconCallback and wallpaperCallback. Both network requests
 * are throttled to once an hour by timestamps kept in fields, and the host drives the page through
 * onPageShow, onPageHide and the public result methods.
 */
package com.bp.launcher.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bp.BpApplication;
import com.bp.activity.ActMainActivity;
import com.bp.clean.boostclean.BoostCleanActivity;
import com.bp.clean.junkclean.JunkCleanActivity;
import com.bp.clean.util.SizeFormatter;
import com.bp.data.LoadCallback;
import com.bp.data.ResourceLoader;
import com.bp.emoji.EmojiActivity;
import com.bp.emoji.EmojiDetailActivity;
import com.bp.emoji.StickerPackLoader;
import com.bp.core.http.base.AppContextHolder;
import com.bp.core.http.callback.ResponseCallback;
import com.bp.launcher.activity.IconsActivity;
import com.bp.launcher.activity.SearchActivity;
import com.bp.launcher.activity.ThemeListActivity;
import com.bp.launcher.adapter.NotifyGridAdapter;
import com.bp.launcher.adapter.NotifyListAdapter;
import com.bp.launcher.adapter.QuickAppAdapter;
import com.bp.launcher.adapter.WeatherAdapter;
import com.bp.launcher.model.ResponseModel;
import com.bp.launcher.model.weather.Condition;
import com.bp.launcher.model.weather.Forecast;
import com.bp.launcher.model.weather.LocationModel;
import com.bp.launcher.model.weather.Weather;
import com.bp.launcher.widget.DividerHorizentol;
import com.bp.launcher.widget.DividerVerticalLeft;
import com.bp.launcher.widget.MyRecyclerView;
import com.bp.launcher.widget.NotifyGridItemDecoration;
import com.bp.model.APPCommModel;
import com.bp.model.EmojiType;
import com.bp.model.IconModel;
import com.bp.model.NotifyModel;
import com.bp.model.NotifyResModel;
import com.bp.model.QuicAppModle;
import com.bp.model.StickerPack;
import com.bp.model.ThemeBean;
import com.bp.model.WallpaperModel;
import com.bp.module.themestore.ThemeDetailActivity;
import com.bp.notify.NotifyRequest;
import com.bp.billing.purchase.PurchaseManager;
import com.bp.service.helper.LauncherUtil;
import com.bp.service.helper.MemoryUtil;
import com.bp.billing.theme.ThemeOwnership;
import com.bp.service.helper.TimeFormatUtil;
import com.bp.service.request.LocationRequest;
import com.bp.service.request.WeatherRequest;
import com.bp.util.AppState;
import com.bp.util.AppUtil;
import com.bp.util.ConnectivityUtil;
import com.bp.util.DimenUtil;
import com.bp.util.EventLogger;
import com.bp.request.ImageLoader;
import com.bp.util.Logger;
import com.bp.util.PackageChangeNotifier;
import com.bp.util.ThreadPool;
import com.bp.widget.DonutProgress;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import live.wallpaper.winter.snow.night.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so one onClick handles the search bar, the section "more"
 * buttons, both clean tiles and the weather refresh area by switching on the view id.
 */
public class NotifyFragmentNew extends PageFragment implements View.OnClickListener {
    public static String TAG = "NotifyFragmentNew";

    /**
     * Data lists the adapters show. They are cleared and refilled in place rather than replaced,
     * so each adapter keeps the same list instance. An empty wallpapers list also lets
     * loadNotifyData past its hourly throttle.
     */
    private List<NotifyResModel> wallpapers = new ArrayList<>();
    private List<NotifyResModel> icons = new ArrayList<>();
    private List<NotifyResModel> apps = new ArrayList<>();
    private List<NotifyResModel> emojis = new ArrayList<>();
    /**
     * One slot per quick-launch position, built once in initQuickApps; a slot whose app is null is
     * empty and opens the picker when tapped.
     */
    private List<QuicAppModle> quickApps = new ArrayList<>();
    /**
     * Shared with weatherAdapter, which receives this list when it is built; showWeather refills
     * it with at most four forecasts and then notifies the adapter.
     */
    private List<Forecast> forecasts = new ArrayList<>();

    /**
     * Pixel heights set after layout: list rows are half the recycler width, and grid cells are
     * 1.732 times the cell width.
     */
    private int iconItemHeight;
    private int appItemHeight;
    private int emojiItemHeight;
    private int wallpaperItemHeight;

    /**
     * Read in onCreate; the quick-app icon size, the quick-app gap and the forecast spacing are
     * all fractions of it.
     */
    private int screenWidth;
    private RecyclerView appRecycler;
    private RecyclerView emojiRecycler;
    private RecyclerView iconRecycler;
    private RecyclerView wallpaperRecycler;
    private RecyclerView quickAppRecycler;
    private MyRecyclerView forecastRecycler;

    private NotifyGridAdapter appAdapter;
    private NotifyGridAdapter wallpaperAdapter;
    private NotifyListAdapter iconAdapter;
    private NotifyListAdapter emojiAdapter;
    private WeatherAdapter weatherAdapter;
    private QuickAppAdapter quickAppAdapter;

    private TextView boostProgressText;
    private TextView junkProgressText;
    private TextView boostUnitText;
    private TextView junkUnitText;
    private DonutProgress boostProgress;
    private DonutProgress junkProgress;

    /**
     * Used-memory percentage shown on the boost tile: boostPercent is taken when the view is
     * built, postBoostPercent after a boost result arrives.
     */
    private int boostPercent;
    private int postBoostPercent;
    /**
     * Read once in onCreate and used as the denominator in calcBoostPercent.
     */
    private long totalMemory;

    /**
     * Number of quick-launch slots from calcQuickAppCount; it is fixed once initQuickAppSection
     * has run.
     */
    private int quickAppCount;
    private IconModel selectedIcon;
    private StickerPack selectedSticker;
    /**
     * Last sticker pack passed to openStickerDetail. It is kept even when AppState is busy and no
     * activity is started.
     */
    private StickerPack pendingSticker;

    /**
     * Icon URL prefix from the last successful location response; showWeather stamps it onto each
     * forecast it keeps.
     */
    private String iconPrefix;

    private Activity activity;
    private View rootView;
    /**
     * Kept so that onDestroyView can unregister the same listener instance that
     * initQuickAppSection added.
     */
    private PackageChangeNotifier.Listener packageListener;

    private View cleanContainer;
    private View personalizationView;
    private NestedScrollView scrollView;
    private TextView updateTimeText;
    private RelativeLayout tempLayout;
    private RelativeLayout weatherLayout;
    private View weatherContent;
    private TextView todayTemp;
    private TextView tempUnitText;
    private TextView todayCondition;
    private ImageView todayIcon;
    private TextView errorText;
    private TextView cityText;
    private View emojiSection;
    private View iconSection;
    private View wallpaperSection;
    private View appSection;
    private View searchView;
    private FrameLayout adContainer;
    private RelativeLayout topAdContainer;
    private UnifiedNativeAd nativeAd;
    /**
     * Last scroll offset that fell inside the range where the scroll listener shows the top ad.
     */
    private int scrollY;
    private UnifiedNativeAdView nativeAdView;
    /**
     * Dismissed by onPageHide and onDestroy when it is showing.
     */
    AlertDialog dialog;
    private ViewGroup weatherUpdateView;
    /**
     * Created in onViewCreated before initViews, because initViews ends in refreshAll, which can
     * reach runLoaders.
     */
    ResourceLoader<IconModel> iconLoader;
    ResourceLoader<WallpaperModel> wallpaperLoader;

    /**
     * Start times of the last notify and location requests. A value of 0 lets the next call
     * through at once, which is why notify failures reset lastNotifyTime to 0.
     */
    private long lastNotifyTime = 0;
    private long lastLocationTime = 0;

    /**
     * Receives the icon list from iconLoader, picks up to four at random and shows them in the
     * icon section. The view work is posted with runOnUiThread, so it runs on the UI thread
     * whatever thread the loader reports from. If the fragment has no activity, the result is
     * dropped.
     */
    private LoadCallback<IconModel> iconCallback = new LoadCallback<IconModel>(){

        @Override
        public void onStart() {
        }

        @Override
        public void onLoaded(final List list) {
            if(list != null){
                final NotifyModel notifyModel = new NotifyModel();
                notifyModel.icon = new ArrayList<>();
                List<IconModel> iconModels = new ArrayList<>();
                // The counter must be reset before each pick, because pickRandomItems counts its
                // recursive passes in this shared field and switches to the first four items after
                // 51 passes.
                shuffleAttempts = 0;
                pickRandomItems(list,iconModels);
                // For any non-empty list pickRandomItems returns between one and four items, so
                // the else branch is reached only when the list is empty.
                if(iconModels.size() > 0) {
                    notifyModel.icon.addAll(iconModels);
                }else {
                    if(list.size() <= 4){
                        notifyModel.icon.addAll(list);
                    }else {
                        notifyModel.icon.addAll(list.subList(0,4));
                    }
                }
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The personalization container is shown first, so a loader result
                            // makes it visible again even after a failed notify request hid it.
                            setPersonalizationVisible(true);
                            showIcons(notifyModel);
                        }
                    });
                }

            }
        }

        @Override
        public void onFailed() {
        }
    };

    /**
     * Same flow as iconCallback, but for wallpapers, with one extra step: items whose
     * wallpaperType is 2 are removed before picking.
     */
    private LoadCallback<WallpaperModel> wallpaperCallback = new LoadCallback<WallpaperModel>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onLoaded(final List list) {
            if (list != null) {

                final NotifyModel notifyModel = new NotifyModel();
                notifyModel.wallpaper = new ArrayList<>();

                List<WallpaperModel> wallpaperModels = new ArrayList<>();
                // Removal goes through the iterator, which avoids the
                // ConcurrentModificationException that removing inside a for-each loop would
                // throw. The list object passed in is itself changed.
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    WallpaperModel w = (WallpaperModel) iterator.next();
                    if (w.wallpaperType == 2) {
                        iterator.remove();
                    }
                }
                shuffleAttempts = 0;
                // On its random passes pickRandomItems adds only wallpapers of type 1. Other types
                // left after the filter can still appear through its first-four branch, or when
                // fewer than four items remain.
                pickRandomItems(list,wallpaperModels);
                if(wallpaperModels.size() > 0){
                    notifyModel.wallpaper.addAll(wallpaperModels);
                }else {
                    if(list.size() <= 4){
                        notifyModel.wallpaper.addAll(list);
                    }else {
                        notifyModel.wallpaper.addAll(list.subList(0,4));
                    }
                }


                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setPersonalizationVisible(true);
                            showWallpapers(notifyModel);
                        }
                    });
                }
            }
        }

        @Override
        public void onFailed() {
        }
    };

    /**
     * Pass counter for pickRandomItems; each loader callback resets it before calling that method.
     */
    private int shuffleAttempts = 0;

    /**
     * Takes a string resource id. errorText must already be bound, which initViews does.
     */
    private void showError(int text) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(text);
    }

    /**
     * The null check lets this and the other section toggles run before initViews binds the view.
     * Hidden sections use GONE, so they take up no space.
     */
    private void setAppSectionVisible(boolean visible) {
        if (null == appSection) {
            return;
        }
        if (visible) {
            appSection.setVisibility(View.VISIBLE);
        } else {
            appSection.setVisibility(View.GONE);
        }
    }

    private void setEmojiSectionVisible(boolean visible) {
        if (null == emojiSection) {
            return;
        }
        if (visible) {
            emojiSection.setVisibility(View.VISIBLE);
        } else {
            emojiSection.setVisibility(View.GONE);
        }
    }

    private void setIconSectionVisible(boolean visible) {
        if (null == iconSection) {
            return;
        }
        if (visible) {
            iconSection.setVisibility(View.VISIBLE);
        } else {
            iconSection.setVisibility(View.GONE);
        }
    }

    /**
     * Controls the personalization container as a whole. A failed notify request hides it, while
     * any loader result shows it again.
     */
    private void setPersonalizationVisible(boolean visible) {
        if (null == personalizationView) {
            return;
        }
        if (visible) {
            personalizationView.setVisibility(View.VISIBLE);
        } else {
            personalizationView.setVisibility(View.GONE);
        }
    }

    private void setWallpaperSectionVisible(boolean visible) {
        if (null == wallpaperSection) {
            return;
        }
        if (visible) {
            wallpaperSection.setVisibility(View.VISIBLE);
        } else {
            wallpaperSection.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other visibility helpers, this one posts to the UI thread, because network
     * callbacks call it. It does nothing while the fragment has no activity.
     */
    private void setWeatherLayoutVisible(final boolean visible) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (weatherLayout != null) {
                        weatherLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Formats the stored weather update time, which refreshLocation records on each successful
     * location response. Any exception leaves the previous text in place.
     */
    private void showUpdateTime() {
        try {
            if (updateTimeText != null) {
                updateTimeText.setText(TimeFormatUtil.formatUpdateTime(BpApplication.getAppContext(), ThemeOwnership.getInstance().getWeatherUpdateTime()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null weather hides the card. Otherwise the card is shown and the update time refreshed
     * even when there are no forecasts. The forecast row, today's icon and today's text change
     * only when the forecasts list has at least one entry.
     */
    private void showWeather(Weather weather) {
        if (weather == null) {
            setWeatherLayoutVisible(false);
            return;
        }
        if (this.weatherLayout != null) {
            setWeatherLayoutVisible(true);
            showUpdateTime();
            List<Forecast> list = weather.forecasts;
            if (list != null && list.size() > 0) {
                forecasts.clear();
                // Keeps at most the first four forecasts. For example, a seven-day list fills
                // forecasts with days 0 to 3, and day 0 supplies today's icon.
                for (int i = 0; i < 4 && i < list.size(); i++) {
                    Forecast forecast = list.get(i);
                    // Each forecast gets the prefix from the last location response before the
                    // adapter shows it.
                    forecast.iconPrefix = this.iconPrefix;
                    forecasts.add(forecast);
                }
                Forecast today = forecasts.get(0);
                if (today != null && todayIcon != null) {
                    ImageLoader.load(todayIcon, today.getIconUrl());
                }
                if (weatherAdapter != null) {
                    weatherAdapter.notifyDataSetChanged();
                }
                // Temperature, condition and city change only when at least one forecast arrived;
                // the city also needs the location block.
                Condition condition = weather.current_observation.condition;
                todayTemp.setText(condition.temperature + "");
                tempUnitText.setVisibility(View.VISIBLE);
                todayCondition.setText(condition.text);
                tempLayout.setVisibility(View.VISIBLE);
                if (weather.location != null) {
                    cityText.setText(weather.location.city);
                }
                // Only a non-null city is stored, so a response without one keeps the previously
                // saved city.
                if (!(weather == null || weather.location == null || weather.location.city == null)) {
                    ThemeOwnership.getInstance().setWeatherCity(weather.location.city);
                }
            }
        }
    }

    /**
     * Returns the largest n with n*icon + (n-1)*gap <= 90% of width, i.e. n = (0.9*width + gap) /
     * (icon + gap), capped at 6. Example for width 1080: icon 87 and gap 89 give (972 + 89) / 176
     * = 6.03, so 6.
     */
    private int calcQuickAppCount(int width, int iconSize, int gap) {
        int count = (int) ((width * 0.9d + gap) / (iconSize + gap));
        Logger.info("quick app : item num = " + count);
        return count > 6 ? 6 : count;
    }

    /**
     * Runs a NotifyLoadTask on the shared executor, off the UI thread; only onPageShow starts it.
     */
    private void loadData() {
        ThreadPool.getExecutor().execute(new NotifyLoadTask(this));
    }

    /**
     * The refresh area's clickability serves as a busy flag. It is cleared here and restored only
     * when the location request succeeds or fails, so repeated taps during a refresh do nothing.
     * Passing true skips the hourly throttle.
     */
    private synchronized void onWeatherUpdateClick() {
        if (weatherUpdateView.isClickable()) {
            weatherUpdateView.setClickable(false);
            if (updateTimeText != null) {
                updateTimeText.setText(this.activity.getString(R.string.updating));
            }
            refreshLocation(true);
        }
    }

    /**
     * Creates quickAppCount empty slots with indices 0 to count − 1. It is called once from
     * initQuickAppSection; calling it again would append more slots.
     */
    private void initQuickApps() {
        for (int i = 0; i < this.quickAppCount; i++) {
            QuicAppModle quickApp = new QuicAppModle();
            quickApp.index = i;
            quickApps.add(quickApp);
        }
    }

    /**
     * Copies the package name and app from each saved entry onto the slot with the same index.
     * Saved entries whose index has no slot are ignored, and slots with no saved entry keep their
     * current values. The entries are sorted in their natural order first, so when two share an
     * index, the later one wins.
     */
    private void bindQuickAppPackages() {
        List<QuicAppModle> savedApps = BpApplication.quickAppDao.getQuickApps();
        Collections.sort(savedApps);
        for (int i = 0; i < savedApps.size(); i++) {
            QuicAppModle savedApp = savedApps.get(i);
            for (int j = 0; j < this.quickApps.size(); j++) {
                QuicAppModle quickApp = quickApps.get(j);
                if (quickApp.index == savedApp.index) {
                    quickApp.pkgName = savedApp.pkgName;
                    quickApp.app = savedApp.app;
                }
            }
        }
    }

    /**
     * Used memory as a whole percentage of totalMemory. For example, 1.5 GB used of 4 GB gives
     * 0.375 × 100 = 37. Any exception gives 0.
     */
    private int calcBoostPercent() {
        try {
            return (int) ((((float) MemoryUtil.getUsedMemory(BpApplication.getContext())) / totalMemory) * 100.0f);
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * Hides the text only when it is shown, so calling this while it is already gone changes
     * nothing.
     */
    private void hideErrorText() {
        if (errorText != null && errorText.getVisibility() == View.VISIBLE) {
            errorText.setVisibility(View.GONE);
        }
    }

    /**
     * Two-column grid. Tapping an item that has a package name logs the click and opens the theme
     * detail screen for that package with theme type 4.
     */
    private void initAppSection(final View view) {
        appSection = view.findViewById(R.id.rl_apps);

        appRecycler = view.findViewById(R.id.rv_apps);
        this.appAdapter = new NotifyGridAdapter(false);
        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        NotifyGridItemDecoration gridItemDecoration = new NotifyGridItemDecoration(activity, 6, 6);
        appRecycler.setAdapter(appAdapter);
        appRecycler.setLayoutManager(manager);
        appRecycler.addItemDecoration(gridItemDecoration);
        appAdapter.setOnItemClickListener(new NotifyGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NotifyResModel notifyResModel) {
                if (notifyResModel != null && !TextUtils.isEmpty(notifyResModel.getPkgName())) {
                    EventLogger.logEvent("L_Notification", "GP Click", notifyResModel.getPkgName(), 0L);
                    Intent intent = new Intent(AppContextHolder.getContext(), ThemeDetailActivity.class);
                    ThemeBean themeBean = new ThemeBean();
                    themeBean.pkgName = notifyResModel.getPkgName();
                    intent.putExtra("theme_info", themeBean);
                    intent.putExtra("theme_type", 4);
                    // A new task is needed because the activity is started from an application
                    // context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContextHolder.getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Binds the boost and junk tiles, routes their taps to onClick, and shows the used-memory
     * percentage at build time. The junk figures stay unset until showJunkResult is called.
     */
    private void initCleanSection(View view) {
        cleanContainer = view.findViewById(R.id.rl_clean_container);
        view.findViewById(R.id.rl_boost_clean).setOnClickListener(this);
        view.findViewById(R.id.rl_junk_clean).setOnClickListener(this);
        boostProgressText = view.findViewById(R.id.tv_boost_progress);
        boostUnitText = view.findViewById(R.id.tv_boost_unit);
        junkProgressText = view.findViewById(R.id.tv_junk_progress);
        junkUnitText = view.findViewById(R.id.tv_junk_unit);
        boostProgress = view.findViewById(R.id.boost_clean_progress);
        junkProgress = view.findViewById(R.id.junk_clean_progress);
        boostPercent = calcBoostPercent();
        boostProgressText.setText(boostPercent + "");
        boostProgress.setProgress(boostPercent);
    }

    /**
     * Vertical list of emoji packs with a divider of 10. The row size is computed once the list
     * has been laid out.
     */
    private void initEmojiSection(View view) {
        emojiSection = view.findViewById(R.id.rl_emoji);
        view.findViewById(R.id.iv_emoji_more).setOnClickListener(this);
        emojiRecycler = view.findViewById(R.id.rv_emoji);
        emojiAdapter = new NotifyListAdapter();
        // post defers the work until after layout, so getWidth is non-zero. Rows are half as tall
        // as the list is wide; for example, a 900 px wide list gives 450 px rows.
        emojiRecycler.post(new Runnable() {
            public void run() {
                int width = emojiRecycler.getWidth();
                emojiItemHeight = (int) (width * 0.5f);
                emojiAdapter.setItemSize(width, emojiItemHeight);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        DividerHorizentol dividerHorizentol = new DividerHorizentol(10);
        emojiRecycler.setLayoutManager(manager);
        emojiRecycler.setAdapter(emojiAdapter);
        emojiRecycler.addItemDecoration(dividerHorizentol);
        emojiAdapter.setOnItemClickListener(new NotifyListAdapter.OnItemClickListener() {
            public void onItemClick(NotifyResModel notifyResModel) {
                if (notifyResModel != null) {
                    EventLogger.logEvent("L_Notification", "emoji click", notifyResModel.getTitle(), 0L);
                    // Cleared before loading, so a failed load leaves null, which
                    // openStickerDetail ignores; the previously selected pack is not reopened.
                    selectedSticker = null;
                    try {
                        selectedSticker = StickerPackLoader.load(activity, notifyResModel.getResId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (AppUtil.isNotNull(BpApplication.getLauncher())) {
                        openStickerDetail(selectedSticker);
                    }
                }
            }
        });
    }

    /**
     * Same list setup as the emoji section, but the row size is set when the first icons arrive in
     * showIcons rather than here.
     */
    private void initIconSection(View view) {
        iconSection = view.findViewById(R.id.rl_icons);
        view.findViewById(R.id.iv_icon_more).setOnClickListener(this);
        iconRecycler = view.findViewById(R.id.rv_icons);
        iconAdapter = new NotifyListAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        DividerHorizentol dividerHorizentol = new DividerHorizentol(10);
        iconRecycler.setLayoutManager(manager);
        iconRecycler.setAdapter(iconAdapter);
        iconRecycler.addItemDecoration(dividerHorizentol);
        iconAdapter.setOnItemClickListener(new NotifyListAdapter.OnItemClickListener() {
            public void onItemClick(NotifyResModel notifyResModel) {
                if (notifyResModel != null && !TextUtils.isEmpty(notifyResModel.getTitle())) {
                    // The cast holds because the icon adapter is only ever given the icons list,
                    // which showIcons fills from IconModel items.
                    selectedIcon = (IconModel) notifyResModel;
                    EventLogger.logEvent("L_Notification", "Icon_Click", selectedIcon.getSeriesName(), 0L);
                    if (AppUtil.isNotNull(BpApplication.getLauncher())) {
                        openIconDetail(selectedIcon);
                    }
                }
            }
        });
    }

    /**
     * Sizes the icons at 8.06% and the gap at 8.33% of the screen width, derives the slot count,
     * then builds the slots, binds the saved packages and hands the slots to the adapter, in that
     * order. The adapter therefore receives slots that already carry their saved apps.
     */
    private void initQuickAppSection(View view) {
        int iconSize = (int) (screenWidth * 0.0806f);
        int gap = (int) (screenWidth * 0.0833f);
        quickAppCount = calcQuickAppCount(this.screenWidth, iconSize, gap);
        this.quickAppRecycler = view.findViewById(R.id.rv_app_quick);
        this.quickAppAdapter = new QuickAppAdapter();
        quickAppAdapter.setIconSize(iconSize);
        quickAppAdapter.setOnItemClickListener(new QuickAppAdapter.OnItemClickListener() {
            // An empty slot opens the picker for its position; a filled slot launches its app.
            public void onItemClick(int position) {
                QuicAppModle quicAppModle = quickApps.get(position);
                if (quicAppModle != null) {
                    if (quicAppModle.app == null) {
                        showQuickAppPicker(position);
                    } else {
                        LauncherUtil.launchApp(activity, quicAppModle.app, null);
                    }
                }
            }

            // A long press acts only on a filled slot, where it opens the picker to replace that
            // slot's app.
            public void onItemLongClick(int position) {
                QuicAppModle quicAppModle = quickApps.get(position);
                if (quicAppModle != null && quicAppModle.app != null) {
                    showQuickAppPicker(position);
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        // The divider gets the same gap that went into calcQuickAppCount, converted from px to dp.
        DividerVerticalLeft dividerVerticalLeft = new DividerVerticalLeft(DimenUtil.pxToDp(BpApplication.getAppContext(), gap));
        quickAppRecycler.setLayoutManager(manager);
        quickAppRecycler.addItemDecoration(dividerVerticalLeft);
        quickAppRecycler.setAdapter(this.quickAppAdapter);
        initQuickApps();
        bindQuickAppPackages();
        quickAppAdapter.setData(quickApps);
        // The listener is stored in packageListener so that onDestroyView can remove it. Its
        // callback does nothing.
        PackageChangeNotifier.getInstance().addListener(packageListener = new PackageChangeNotifier.Listener() {

            @Override
            public void onChanged(boolean changed) {
            }
        });
    }

    private void initSearchSection(View view) {
        view.findViewById(R.id.rl_search).setOnClickListener(this);
    }

    /**
     * Order matters: the sections are bound before errorText and refreshAll, so responses that
     * arrive find their views. The scroll listener reads iconSection and wallpaperSection, which
     * are bound later in this method. The listener fires only on scroll, and its try block absorbs
     * a missing section.
     */
    @SuppressLint("ResourceAsColor")
    private void initViews(View view) {
        initSearchSection(view);
        initQuickAppSection(view);
        initWeatherSection(view);
        adContainer = view.findViewById(R.id.frame_ad_container);
        weatherContent = view.findViewById(R.id.rl_weather_content);
        searchView = view.findViewById(R.id.rl_search);
        personalizationView = view.findViewById(R.id.rl_personalization);
        scrollView = view.findViewById(R.id.scrollView);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                try {
                    // show the top native ad while scrolled between the icon and wallpaper sections
                    if (scrollY > iconSection.getTop() + ((iconSection.getHeight() * 4) / 5) && scrollY < wallpaperSection.getTop() + ((wallpaperSection.getHeight() * 4) / 5)) {
                        NotifyFragmentNew.this.scrollY = scrollY;
                        Log.e("=====", "scrollView scroll to top");
                        // The child-count check attaches the ad view only once, while the
                        // container is empty. onPageHide empties the container and drops the ad
                        // references.
                        if (topAdContainer != null && nativeAd != null && nativeAdView != null && topAdContainer.getChildCount() == 0) {
                            topAdContainer.setVisibility(View.VISIBLE);
                            topAdContainer.removeAllViews();
                            topAdContainer.addView(nativeAdView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        topAdContainer = view.findViewById(R.id.rl_top_nativead_container);
        initCleanSection(view);
        initEmojiSection(view);
        initIconSection(view);
        initWallpaperSection(view);
        initAppSection(view);
        errorText = view.findViewById(R.id.tv_home_error);
        refreshAll();
    }

    /**
     * Two-column grid. Tapping an item that has a package name opens the wallpaper screen through
     * the launcher, passing the name and a fromLauncher flag.
     */
    private void initWallpaperSection(final View view) {
        this.wallpaperSection = view.findViewById(R.id.rl_wallpaper);
        view.findViewById(R.id.iv_wallpaper_more).setOnClickListener(this);
        this.wallpaperRecycler = view.findViewById(R.id.rv_wallpaper);
        this.wallpaperAdapter = new NotifyGridAdapter(false);
        GridLayoutManager manager = new GridLayoutManager(this.activity, 2);
        NotifyGridItemDecoration gridItemDecoration = new NotifyGridItemDecoration(this.activity, 6, 6);
        this.wallpaperRecycler.setAdapter(this.wallpaperAdapter);
        wallpaperRecycler.setLayoutManager(manager);
        wallpaperRecycler.addItemDecoration(gridItemDecoration);
        wallpaperAdapter.setOnItemClickListener(new NotifyGridAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(NotifyResModel notifyResModel) {
                if (notifyResModel != null && !TextUtils.isEmpty(notifyResModel.getPkgName())) {
                    EventLogger.logEvent("L_Notification", "Wallpaper_Click", notifyResModel.getPkgName(), 0L);
                    Bundle bundle = new Bundle();
                    bundle.putString("param_name", notifyResModel.getPkgName());
                    bundle.putBoolean("fromLauncher", true);
                    if (AppUtil.isNotNull(BpApplication.getLauncher())) {
                        BpApplication.getLauncher().openActivityWithExtras(ActMainActivity.class, bundle);
                    }
                }
            }
        });
    }

    /**
     * Clears the temperature, condition and city, and hides the degree unit until showWeather has
     * real values. weatherAdapter is built on the shared forecasts list with the prefix current at
     * this point; later prefixes reach it through each forecast's iconPrefix field.
     */
    private void initWeatherSection(View view) {
        weatherLayout = view.findViewById(R.id.rl_weather);
        tempLayout = view.findViewById(R.id.ll_tv_temp);
        todayIcon = view.findViewById(R.id.iv_today_icon);
        todayTemp = view.findViewById(R.id.tv_today_temp);
        todayTemp.setText("");
        todayCondition = view.findViewById(R.id.tv_today_cond);
        todayCondition.setText("");
        forecastRecycler = view.findViewById(R.id.rv_forecast);
        if (AppUtil.isNotNull(BpApplication.getLauncher()) && AppUtil.isNotNull(BpApplication.getLauncher().getWorkspace())) {
            BpApplication.getLauncher().getWorkspace().setTargetView(forecastRecycler);
        }
        tempUnitText = view.findViewById(R.id.tv_temp_du);
        tempUnitText.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        forecastRecycler.setLayoutManager(manager);
        weatherAdapter = new WeatherAdapter(forecasts, iconPrefix);
        forecastRecycler.setAdapter(weatherAdapter);
        // Forecast spacing is 8.3% of the screen width, converted from px to dp; for example, 1080
        // px gives about 90 px before conversion.
        DividerVerticalLeft dividerVerticalLeft = new DividerVerticalLeft(DimenUtil.pxToDp(BpApplication.getAppContext(), this.screenWidth * 0.083f));
        forecastRecycler.addItemDecoration(dividerVerticalLeft);
        cityText = view.findViewById(R.id.tv_city);
        cityText.setText("");
        updateTimeText = view.findViewById(R.id.tv_update_time);
        weatherUpdateView = view.findViewById(R.id.weather_update_ui);
        weatherUpdateView.setOnClickListener(this);
    }

    /**
     * Both calls throttle themselves, so calling refreshAll from both initViews and onPageShow
     * does not repeat either request within an hour.
     */
    private void refreshAll() {
        loadNotifyData();
        refreshLocation(false);
    }

    /**
     * Both loaders sit in one try block, so an exception from the icon loader also skips the
     * wallpaper loader.
     */
    private void runLoaders() {
        try {
            iconLoader.execute();
            wallpaperLoader.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the fragment an empty arguments bundle; nothing in this class reads its arguments.
     */
    public static NotifyFragmentNew newInstance() {
        NotifyFragmentNew fragment = new NotifyFragmentNew();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        Logger.debug("new fragment : " + fragment.hashCode());
        return fragment;
    }

    /**
     * A null or empty icon list hides the section. On the first fill the adapter is empty, so
     * sizing waits for layout with post and the data is set after sizing. Later fills only swap
     * the data, because the size is already set.
     */
    private void showIcons(final NotifyModel notifyModel) {
        if (notifyModel.icon == null || notifyModel.icon.size() == 0) {
            setIconSectionVisible(false);
            return;
        }
        setIconSectionVisible(true);
        icons.clear();
        for (IconModel iconModel : notifyModel.icon) {
            icons.add(iconModel);
        }
        if (iconAdapter != null) {
            if (iconAdapter.getDataCount() == 0) {
                iconRecycler.post(new Runnable() {
                    public void run() {
                        int width = iconRecycler.getWidth();
                        // Rows are half the list width; for example, a 1000 px wide list gives 500
                        // px tall rows.
                        iconItemHeight = (int) (width * 0.5f);
                        iconAdapter.setItemSize(width, iconItemHeight);
                        iconAdapter.setData(icons);
                    }
                });
            } else {
                iconAdapter.setData(icons);
            }
        }
    }

    /**
     * Handles the emoji and app parts of the notify response; icons and wallpapers come from the
     * loaders instead. A null model hides the whole personalization container, while an empty list
     * hides only its own section.
     */
    private void showNotifyContent(NotifyModel notifyModel) {
        if (notifyModel == null) {
            setPersonalizationVisible(false);
            return;
        }
        setPersonalizationVisible(true);
        if (notifyModel.emoji == null || notifyModel.emoji.size() == 0) {
            setEmojiSectionVisible(false);
        } else {
            setEmojiSectionVisible(true);
            emojis.clear();
            for (EmojiType emoji : notifyModel.emoji) {
                emojis.add(emoji);
            }
            if (emojiAdapter != null) {
                if (emojiAdapter.getDataCount() == 0) {
                    emojiRecycler.post(new Runnable() {
                        public void run() {
                            int width = emojiRecycler.getWidth();
                            emojiItemHeight = (int) (width * 0.5f);
                            emojiAdapter.setItemSize(width, emojiItemHeight);
                            emojiAdapter.setData(emojis);
                        }
                    });
                } else {
                    emojiAdapter.setData(emojis);
                }
            }
        }
        if (notifyModel.app == null || notifyModel.app.size() == 0) {
            setAppSectionVisible(false);
        } else {
            setAppSectionVisible(true);
            apps.clear();
            for (APPCommModel app : notifyModel.app) {
                apps.add(app);
            }
            if (appAdapter != null) {
                if (appAdapter.getDataCount() == 0) {
                    appRecycler.post(new Runnable() {
                        public void run() {
                            // Two columns less 6 dp of spacing, with a height of 1.732 times the
                            // width. For example, if the list is 1000 px wide and 6 dp is 18 px,
                            // each cell is (1000 − 18) / 2 = 491 px wide and 491 × 1.732 = 850 px
                            // tall.
                            int itemWidth = (appRecycler.getWidth() - LauncherUtil.dpToPx(6.0f)) / 2;
                            appItemHeight = (int) (itemWidth * 1.732f);
                            appAdapter.setItemSize(itemWidth, appItemHeight);
                            appAdapter.setData(apps);
                        }
                    });
                } else {
                    appAdapter.setData(apps);
                }
            }
        }
    }

    /**
     * Same pattern as showIcons, but with grid cells sized like the app section: an empty list
     * hides the section, and the first fill sizes the cells after layout.
     */
    private void showWallpapers(NotifyModel notifyModel) {
        if (notifyModel.wallpaper == null || notifyModel.wallpaper.size() == 0) {
            setWallpaperSectionVisible(false);
            return;
        }
        setWallpaperSectionVisible(true);
        wallpapers.clear();
        for (WallpaperModel wallpaperModel : notifyModel.wallpaper) {
            wallpapers.add(wallpaperModel);
        }
        if (wallpaperAdapter != null) {
            if (wallpaperAdapter.getDataCount() == 0) {
                wallpaperRecycler.post(new Runnable() {
                    public void run() {
                        int itemWidth = (wallpaperRecycler.getWidth() - DimenUtil.dpToPx(activity, 6.0f)) / 2;
                        wallpaperItemHeight = (int) (itemWidth * 1.732f);
                        wallpaperAdapter.setItemSize(itemWidth, wallpaperItemHeight);
                        wallpaperAdapter.setData(wallpapers);
                    }
                });
            } else {
                wallpaperAdapter.setData(wallpapers);
            }
        }
    }

    /**
     * Hands the slot position to the launcher's picker; does nothing when no launcher is
     * registered.
     */
    private void showQuickAppPicker(int position) {
        if (AppUtil.isNotNull(BpApplication.getLauncher())) {
            BpApplication.getLauncher().pickQuickApp(position);
        }
    }

    /**
     * Parses the result string with Gson. A malformed string throws, and the notify callback
     * catches and logs that.
     */
    private NotifyModel parseNotifyModel(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<NotifyModel>() {
        }.getType());
    }

    /**
     * Fills newlist with up to four distinct items chosen by coin flips. Each pass walks list
     * once, adding an unseen item on a true flip until four are held, and the method recurses
     * while fewer than four are held. A WallpaperModel is added only if its type is 1. If list has
     * fewer than four items, or more than 50 passes have run, newlist is replaced by all of list
     * or its first four items.
     */
    private <T> void pickRandomItems(List<T> list, List<T> newlist){
        if(list == null || newlist == null){
            return;
        }
        if(list.size() < 4 || shuffleAttempts > 50){
            newlist.clear();
            if(list.size() < 4){
                newlist.addAll(list);
            }else {
                newlist.addAll(list.subList(0,4));
            }

            return;
        }
        // Stops the recursion once four items are held; a call with an already full newlist
        // changes nothing.
        if(newlist.size() == 4){
            return;
        }
        shuffleAttempts ++;
        Random random = new Random();
        for(int i=0; i<list.size(); i++){
            T t = list.get(i);
            if(random.nextBoolean() && newlist.size()<4){
                // contains keeps the picks distinct by equals, so items that compare equal are
                // counted once.
                if(!newlist.contains(t)){
                    if(t instanceof WallpaperModel){
                        WallpaperModel wallpaperModel = (WallpaperModel) t;
                        if(wallpaperModel.wallpaperType == 1){
                            newlist.add(t);
                        }
                    }else {
                        newlist.add(t);
                    }
                }
            }
        }
        // shuffleAttempts bounds the recursion: after 51 passes the next call takes the first-four
        // branch. This is how a wallpaper list with fewer than four type-1 entries still finishes.
        if(newlist.size()<4){
            pickRandomItems(list,newlist);
        }
    }


    /**
     * Expects SizeFormatter to return the number and the unit as two strings; any other result
     * leaves the tile unchanged.
     */
    private void showJunkSize(long size) {
        try {
            String[] sizeParts = SizeFormatter.format(size);// filesize + filesize unit
            if (sizeParts != null && sizeParts.length == 2 && junkUnitText != null && junkProgressText != null) {
                junkProgressText.setText(sizeParts[0]);
                junkUnitText.setText(sizeParts[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes both ad containers' views and drops the ad references, so the scroll listener cannot
     * attach an ad again until new ones are set. The dialog is dismissed only while the activity
     * is neither finishing nor destroyed.
     */
    @Override
    public void onPageHide() {
        if (adContainer != null && adContainer.getChildCount() != 0) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
        if (topAdContainer != null && topAdContainer.getChildCount() != 0) {
            topAdContainer.removeAllViews();
            topAdContainer.setVisibility(View.GONE);
        }
        nativeAd = null;
        nativeAdView = null;
        if (dialog != null && dialog.isShowing()) {
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                return;
            }
            dialog.dismiss();
        }
    }

    /**
     * Logs the page view and updates the offline message. It then reruns both throttled refreshes
     * and starts the NotifyLoadTask. Any exception is printed, so showing the page does not fail
     * on it.
     */
    @Override
    public void onPageShow() {
        EventLogger.logEvent("L_DeskTop", "Notify_UI", null, 0L);
        try {
            if (!ConnectivityUtil.isNetworkAvailable(PurchaseManager.getContext())) {
                showError(R.string.network_unavailable);
            } else {
                hideErrorText();
            }
            refreshAll();
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a success code, it records the update time, takes iconPrefix from the location and chains
     * into loadWeather. A null location or unreadable JSON hides the weather card, and a
     * non-success code leaves the card as it was. Every outcome makes the refresh area clickable
     * again.
     */
    public void refreshLocation(boolean force) {
        long currentTimeMillis = System.currentTimeMillis();
        // Automatic refreshes run at most once an hour, and force bypasses this. The time is stored
        // before the request, so a failed automatic request also waits the full hour.
        if (force || currentTimeMillis - this.lastLocationTime >= getRefreshInterval(1)) {
            this.lastLocationTime = currentTimeMillis;
            new LocationRequest().request(new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    // Clickability is restored before parsing, so the refresh area works again
                    // whatever the parse does.
                    if (weatherUpdateView != null) {
                        weatherUpdateView.setClickable(true);
                    }
                    Logger.info("location = " + response);
                    ResponseModel responseModel = new ResponseModel();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        responseModel.code = jsonObject.getInt("code");
                        responseModel.msg = jsonObject.getString("msg");
                        responseModel.result = jsonObject.getString("result");
                        if (responseModel.success()) {
                            // The update time is stored when the location arrives, before the
                            // weather request completes.
                            ThemeOwnership.getInstance().setWeatherUpdateTime(System.currentTimeMillis());
                            LocationModel locationModel = new Gson().fromJson(responseModel.result, LocationModel.class);
                            if (locationModel != null) {
                                iconPrefix = locationModel.iconUrlPrefix;
                                loadWeather(locationModel);
                            } else {
                                setWeatherLayoutVisible(false);
                            }
                        }
                    } catch (JSONException e) {
                        setWeatherLayoutVisible(false);
                        Logger.exception(e);
                    }

                }

                @Override
                public void onFailure() {
                    setWeatherLayoutVisible(false);
                    if (weatherUpdateView != null) {
                        weatherUpdateView.setClickable(true);
                    }
                    Logger.error("load Location failed");
                }
            });
        } else {
            Logger.debug("WARN:  --> Refresh notify interval is too short");
        }
    }

    /**
     * Offline, it skips the notify request and only runs the loaders. Online, it sends the request
     * when no wallpapers are shown yet or an hour has passed, and then runs the loaders; otherwise
     * it logs and returns without running them. A failed field read, a non-success code or a
     * failed request resets lastNotifyTime to 0, so the next call retries at once.
     */
    public void loadNotifyData() {
        if (ConnectivityUtil.isNetworkAvailable(PurchaseManager.getContext())) {
            long currentTimeMillis = System.currentTimeMillis();
            // For example, after a successful request at time t, with wallpapers showing, calls
            // are refused until t plus 3600000 ms.
            if (wallpapers == null || wallpapers.size() == 0 || currentTimeMillis - this.lastNotifyTime >= getRefreshInterval(1)) {
                this.lastNotifyTime = currentTimeMillis;
                Logger.info(TAG + " load notify !!!");
                NotifyRequest notifyRequest = new NotifyRequest();
                Log.i(NotifyFragmentNew.TAG, "url = " + notifyRequest.getUrl());
                notifyRequest.request(new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i(NotifyFragmentNew.TAG, response);
                        ResponseModel responseModel = new ResponseModel();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            responseModel.code = jsonObject.getInt("code");
                            responseModel.msg = jsonObject.getString("msg");
                            responseModel.result = jsonObject.getString("result");
                        } catch (Exception e) {
                            // Reset so that the next call retries instead of waiting out the hour.
                            lastNotifyTime = 0;
                            Logger.exception(e);
                        }
                        if (responseModel.success()) {
                            try {
                                NotifyModel notifyModel = parseNotifyModel(responseModel.result);
                                showNotifyContent(notifyModel);
                            } catch (Exception e) {
                                Logger.exception(e);
                            }
                        } else {
                            lastNotifyTime = 0;
                        }

                    }

                    @Override
                    public void onFailure() {
                        Log.i("bpset", "fail ----");
                        setPersonalizationVisible(false);
                        lastNotifyTime = 0;
                    }
                });
                runLoaders();
                return;
            }
            Logger.debug("WARN:  --> Refresh notify interval is too short");
            return;
        }
        runLoaders();
    }

    /**
     * Requests weather for the given location and converts the body into a Weather with Gson. Gson
     * returns null for an empty body, and showWeather then hides the card. A failed request also
     * hides the card.
     */
    public void loadWeather(LocationModel locationModel) {
        WeatherRequest weatherRequest = new WeatherRequest();
        weatherRequest.setLocation(locationModel);
        weatherRequest.request(new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Weather weather = new Gson().fromJson(response, Weather.class);
                showWeather(weather);
            }

            @Override
            public void onFailure() {
                setWeatherLayoutVisible(false);
            }
        });
    }

    /**
     * A released size of zero or less shows the already-optimal message; otherwise the toast shows
     * the formatted size followed by a suffix string. The used-memory percentage is then read
     * again, so the tile shows the state after the boost.
     */
    public void showBoostResult(long releasedSize) {
        try {
            String message;
            if (releasedSize <= 0) {
                message = activity.getString(R.string.optimal_now);
            } else {
                message = Formatter.formatFileSize(BpApplication.getAppContext(), releasedSize) + activity.getString(R.string.boost_released);
            }
            Toast toast = Toast.makeText(BpApplication.getAppContext(), message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            postBoostPercent = calcBoostPercent();
            boostProgressText.setText(postBoostPercent + "");
            boostProgress.setProgress(postBoostPercent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.info(TAG + ": onActivityCreated");
    }

    /**
     * The host context must be an Activity, or the cast fails. This reference serves
     * runOnUiThread, string lookups and starting the clean screens.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
        Logger.info(TAG + ": onAttach : " + hashCode());
    }

    @Override
    public void onClick(View view) {
        // Each branch returns as soon as it acts, so at most one screen opens per tap. Taps that
        // need the launcher do nothing when none is registered.
        switch (view.getId()) {
            case R.id.iv_emoji_more:
                if (AppUtil.isNotNull(BpApplication.getLauncher())) {
                    BpApplication.getLauncher().openActivity(EmojiActivity.class);
                    return;
                }
                return;
            case R.id.iv_icon_more:
                if (AppUtil.isNotNull(BpApplication.getLauncher())) {
                    BpApplication.getLauncher().openActivity(ThemeListActivity.class);
                    return;
                }
                return;
            case R.id.iv_wallpaper_more:
                if (AppUtil.isNotNull(BpApplication.getLauncher())) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("fromLauncher", true);
                    BpApplication.getLauncher().openActivityWithExtras(ActMainActivity.class, bundle);
                    return;
                }
                return;
            // Prefers the launcher's own boost flow. Without a launcher, it starts the boost
            // screen for a result with request code 9857 and the fromleft flag set.
            case R.id.rl_boost_clean:
                EventLogger.logEvent("L_Notification", "Boost_Click", null, 0L);
                if (AppUtil.isNotNull(BpApplication.getLauncher())) {
                    BpApplication.getLauncher().startBoostClean(false, true);
                    return;
                }
                if (activity != null) {
                    Intent intent = new Intent(activity, BoostCleanActivity.class);
                    intent.putExtra("fromleft", true);
                    activity.startActivityForResult(intent, 9857);
                    return;
                }
                return;
            // Junk clean always goes through the activity, for a result with request code 9858,
            // and never through the launcher.
            case R.id.rl_junk_clean:
                EventLogger.logEvent("L_Notification", "Clean_Click", null, 0L);
                if (activity != null) {
                    Intent intent = new Intent(activity, JunkCleanActivity.class);
                    intent.putExtra("fromleft", true);
                    activity.startActivityForResult(intent, 9858);
                    return;
                }
                return;
            case R.id.rl_search:
                EventLogger.logEvent("L_Notification", "search click", null, 0L);
                if (AppUtil.isNotNull(BpApplication.getLauncher())) {
                    BpApplication.getLauncher().openActivity(SearchActivity.class);
                    return;
                }
                return;
            case R.id.weather_update_ui:
                onWeatherUpdateClick();
                return;
            default:
                return;
        }
    }

    /**
     * Total memory and screen width are read here, before any view exists, because
     * initCleanSection and initQuickAppSection depend on them.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.info(TAG + ": onCreate : " + hashCode());
        this.totalMemory = MemoryUtil.getTotalMemory(BpApplication.getContext());
        this.screenWidth = DimenUtil.getScreenWidth();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Logger.info(TAG + ": onCreateView : " + hashCode());
        this.rootView = layoutInflater.inflate(R.layout.notify_page1, viewGroup, false);
        return this.rootView;
    }

    /**
     * Dismisses a still-showing dialog so that it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        Logger.info(TAG + ": onDestroy : " + hashCode());
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Unregisters the package listener, then removes this fragment from its activity's fragment
     * manager. commitAllowingStateLoss lets that commit go through even after the activity has
     * saved its state, where commit() would throw.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PackageChangeNotifier.getInstance().removeListener(packageListener);
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        Logger.info(TAG + ": onDestroyView : " + hashCode());
    }

    @Override
    public void onDetach() {
        Logger.info(TAG + ": onDetach : " + hashCode());
        super.onDetach();
    }

    @Override
    public void onPause() {
        Logger.info(TAG + ": onPause");
        super.onPause();
    }

    /**
     * Updates only the offline message; data refreshes are left to onPageShow.
     */
    @Override
    public void onResume() {
        Logger.info(TAG + ": onResume");
        super.onResume();
        if (!ConnectivityUtil.isNetworkAvailable(PurchaseManager.getContext())) {
            showError(R.string.network_unavailable);
        } else {
            hideErrorText();
        }
    }

    @Override
    public void onStart() {
        Logger.info(TAG + ": onStop");
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.info(TAG + ": onStop");
        super.onStop();
    }

    /**
     * The loaders are created first, because initViews ends in refreshAll, which may call
     * runLoaders. The init calls pass 0 for icons and 1 for wallpapers. A failure creating the
     * loaders is printed, and initViews still runs.
     */
    @Override
    @SuppressLint({"WrongConstant"})
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        try {
            iconLoader = new ResourceLoader<>();
            iconLoader.init(0, iconCallback);
            wallpaperLoader = new ResourceLoader<>();
            wallpaperLoader.init(1, wallpaperCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews(view);
        Logger.info(TAG + ": onViewCreated : " + hashCode());
    }

    /**
     * Always updates the junk tile, and also shows an already-clean toast when the size is exactly
     * 0.
     */
    public void showJunkResult(long size) {
        try {
            showJunkSize(size);
            if (size == 0) {
                Toast toast = Toast.makeText(BpApplication.getAppContext(), activity.getString(R.string.junk_clean_already), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebinds the saved packages onto the existing slots and gives the adapter the slots again.
     * Before the view is built the slot list is empty, and the failing adapter call is caught by
     * the try.
     */
    public void refreshQuickApps() {
        bindQuickAppPackages();
        try {
            quickAppAdapter.setData(quickApps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remembers the pack, then opens the detail screen, marked as coming from this page, only
     * while AppState is not busy. A null pack is ignored.
     */
    public void openStickerDetail(StickerPack stickerPack) {
        if (stickerPack != null) {
            pendingSticker = stickerPack;
            if (!AppState.isBusy()) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("param_name", stickerPack);
                bundle.putBoolean("from_notify", true);
                startPageActivity(EmojiDetailActivity.class, bundle);
            }
        }
    }

    /**
     * Same flow as openStickerDetail for icon series: the model is stored in selectedIcon, and the
     * icons screen opens only while AppState is not busy.
     */
    public void openIconDetail(IconModel iconModel) {
        if (iconModel != null) {
            selectedIcon = iconModel;
            if (!AppState.isBusy()) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("iconModel", iconModel);
                bundle.putBoolean("from_notify", true);
                startPageActivity(IconsActivity.class, bundle);
            }
        }
    }

    /**
     * Type 0 gives 600000 ms (10 minutes), type 1 gives 3600000 ms (one hour), and any other value
     * gives 0, which lets every call through. Both callers in this class pass 1.
     */
    private long getRefreshInterval(int intervalType) {
        return intervalType == 0 ? 600000L : intervalType == 1 ? 3600000L : 0;
    }
}
