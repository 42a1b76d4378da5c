/*
 * Loads the icon-set list from the server through ResourceLoader with type 0 and lists the sets by
 * series name. A click opens IconsActivity with the clicked model. Results arrive on a pool thread
 * and move to the main thread before the list or a failure toast is shown.
 */
package com.bp.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bp.data.LoadCallback;
import com.bp.data.ResourceLoader;
import com.bp.model.IconModel;

import java.util.ArrayList;
import java.util.List;

import live.wallpaper.winter.snow.night.R;

/**
 * The icon sets from the server; a click opens the set.
 */
public class ThemeListActivity extends Activity {
    /**
     * Kept in step with the adapter's names, so a clicked position indexes the matching model.
     */
    private final List<IconModel> iconModels = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_list_activity);
        ((TextView) findViewById(R.id.tv_screen_title)).setText(R.string.launcher_themes_title);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = findViewById(R.id.lv_items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ThemeListActivity.this, IconsActivity.class);
                intent.putExtra("iconModel", iconModels.get(position));
                startActivity(intent);
            }
        });
        ResourceLoader<IconModel> loader = new ResourceLoader<>();
        // Type 0 selects icon packs, which ResourceLoader parses as IconModel.
        loader.init(0, new LoadCallback<IconModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoaded(final List list) {
                // onLoaded runs on a thread-pool thread, so the views are touched only after
                // posting to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showIcons(list);
                    }
                });
            }

            @Override
            public void onFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ThemeListActivity.this, R.string.launcher_load_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        loader.execute();
    }

    private void showIcons(List list) {
        // The load may finish while the screen is closing; in that case the result is dropped.
        if (isFinishing() || list == null) {
            return;
        }
        // Both lists are cleared together, so a repeated load leaves no stale rows and does not
        // shift positions.
        iconModels.clear();
        adapter.clear();
        for (Object o : list) {
            // The cast relies on type 0 yielding IconModel items.
            IconModel iconModel = (IconModel) o;
            iconModels.add(iconModel);
            adapter.add(iconModel.getSeriesName());
        }
    }
}
