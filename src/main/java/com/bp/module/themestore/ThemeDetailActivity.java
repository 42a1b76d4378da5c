/*
 * Opens with the ThemeBean passed in the intent and shows it at once, then asks ThemeRepository
 * for the server's copy of the same package and redraws with that copy when it arrives. The
 * activity acts as the BaseView for the request: bindAutoDispose ties the subscription to its
 * lifecycle, and onError shows a load-failed toast. Without a theme_info extra it finishes
 * immediately.
 */
package com.bp.module.themestore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bp.model.ThemeBean;
import com.bp.module.themestore.data.ThemeRepository;
import com.bp.util.AppUtil;
import com.bp.util.EventLogger;
import com.bumptech.glide.Glide;
import com.lwp.mvp.exception.ApiException;
import com.uber.autodispose.AutoDisposeConverter;

import app.mvp.base.BaseView;
import app.mvp.base.LifecycleBinder;
import app.mvp.base.observer.BaseObserver;
import live.wallpaper.winter.snow.night.R;

/**
 * A theme's page (extras theme_info: ThemeBean, theme_type: where it was opened from): title,
 * preview and description loaded from the server, and a button to its store page.
 */
public class ThemeDetailActivity extends Activity implements BaseView {

    private ThemeBean theme;
    private TextView titleText;
    private TextView descText;
    private ImageView previewImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mu_activity_theme_detail);
        titleText = (TextView) findViewById(R.id.tv_theme_title);
        descText = (TextView) findViewById(R.id.tv_theme_desc);
        previewImage = (ImageView) findViewById(R.id.iv_theme_preview);
        theme = (ThemeBean) getIntent().getSerializableExtra("theme_info");
        if (theme == null) {
            finish();
            return;
        }
        // theme_type defaults to 0 when absent and is only logged.
        EventLogger.log("ThemeDetail", "show", theme.pkgName, getIntent().getIntExtra("theme_type", 0));
        findViewById(R.id.btn_theme_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // theme is read at click time, so once the server copy has arrived the click uses
                // it.
                AppUtil.openMarket(ThemeDetailActivity.this, theme.pkgName, "theme_detail");
            }
        });
        // The intent data is drawn first so that the screen is filled while the request is
        // running.
        showTheme();
        ThemeRepository.getInstance().loadTheme(theme.pkgName, new BaseObserver<ThemeBean>(this) {
            @Override
            protected void onResult(ThemeBean themeBean) {
                // The server copy replaces the intent copy entirely; any field it lacks shows as
                // empty text.
                theme = themeBean;
                showTheme();
            }
        });
    }

    private void showTheme() {
        titleText.setText(theme.title);
        descText.setText(theme.desc);
        // Without a preview url, the image view keeps whatever it already shows.
        if (theme.previewPath != null) {
            Glide.with(this).load(theme.previewPath).placeholder(R.drawable.placeholder).into(previewImage);
        }
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // ThemeRepository applies this converter to the theme request, so the request lasts only
        // as long as LifecycleBinder's binding of this activity.
        return LifecycleBinder.bind(this);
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
        // An error that arrives after the user has left shows no toast.
        if (!isFinishing() && !isDestroyed()) {
            Toast.makeText(this, R.string.mainui_load_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
