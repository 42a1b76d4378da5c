/*
 * Lists the apps fetched by MoreDataRequest for this app's type code and package, using
 * ClassifyAdapter in a vertical list with 12-unit spacing. Tapping an item logs an event and opens
 * the store page for that package. The error label appears when the request fails or the response
 * does not give a list.
 */
package com.bp.module.themestore;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bp.activity.adapter.ClassifyAdapter;
import com.bp.core.http.callback.ResponseCallback;
import com.bp.model.ClassifyModel;
import com.bp.request.BaseRequest;
import com.bp.request.MoreDataRequest;
import com.bp.util.AppUtil;
import com.bp.util.EventLogger;
import com.bp.util.Logger;
import com.bp.widget.VerticListItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

import live.wallpaper.winter.snow.night.R;

/**
 * The server's list of more wallpapers; a click opens the store page.
 */
public class MoreAppActivity extends Activity {

    private ClassifyAdapter adapter;
    private View errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mu_activity_more_app);
        errorView = findViewById(R.id.tv_more_error);
        findViewById(R.id.tv_more_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_more);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new VerticListItemDecoration(this, 12));
        adapter = new ClassifyAdapter(this);
        // The listener receives the tapped item's package; the store link is tagged with a fixed
        // source label.
        adapter.setItemListener(new ClassifyAdapter.ClassifyItemListener() {
            @Override
            public void setValue(String pkg) {
                EventLogger.log("LWP_MorePage", "Wallpaper_Item_Click", pkg, 0L);
                AppUtil.openMarket(MoreAppActivity.this, pkg, "lwp_magicbox_more");
            }
        });
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        BaseRequest request = new MoreDataRequest();
        HashMap<String, String> params = new HashMap<>();
        // The type code comes from a string resource, and pkgName sends this app's own package.
        params.put("type", getString(R.string.default_type_code));
        params.put("pkgName", getPackageName());
        request.setParams(params);
        request.request(new ResponseCallback() {
            @Override
            public void onSuccess(String content) {
                // Stays null unless code is 0 and result parses; e.g. {"code":1} leads to the
                // error label.
                List<ClassifyModel> list = null;
                try {
                    JSONObject json = new JSONObject(content);
                    if (json.getInt("code") == 0) {
                        // result is read as text and then parsed into the typed list by Gson.
                        list = new Gson().fromJson(json.getString("result"),
                                new TypeToken<List<ClassifyModel>>() {
                                }.getType());
                    }
                } catch (JSONException e) {
                    Logger.exception(e);
                }
                // The response can arrive after the user has left, and views are not touched then.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (list == null) {
                    errorView.setVisibility(View.VISIBLE);
                    return;
                }
                adapter.setData(list);
            }

            @Override
            public void onFailure() {
                if (!isFinishing() && !isDestroyed()) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
