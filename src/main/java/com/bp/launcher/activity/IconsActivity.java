/*
 * Shows the icon set passed in the intent as a grid, with its series name as title and each icon
 * loaded by ImageLoader from the entries of the model's icon list. A missing extra closes the
 * screen.
 */
package com.bp.launcher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bp.model.IconModel;
import com.bp.request.ImageLoader;
import com.bp.service.helper.LauncherUtil;

import java.util.ArrayList;
import java.util.List;

import live.wallpaper.winter.snow.night.R;

/**
 * One icon set (extra "iconModel"): its series name and its icons.
 */
public class IconsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_grid_activity);
        // The key must match the one ThemeListActivity puts, and the model comes back through
        // getParcelableExtra.
        IconModel iconModel = getIntent().getParcelableExtra("iconModel");
        if (iconModel == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_screen_title)).setText(iconModel.getSeriesName());
        // A model without an icon list shows an empty grid instead of failing on size().
        final List<String> icons = iconModel.icons == null ? new ArrayList<String>() : iconModel.icons;
        // Cells are 64 dp squares, converted to pixels once for all cells.
        final int size = LauncherUtil.dpToPx(64);
        GridView gridView = findViewById(R.id.gv_items);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return icons.size();
            }

            @Override
            public Object getItem(int position) {
                return icons.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView == null ? new ImageView(IconsActivity.this) : (ImageView) convertView;
                // The size is set for new and recycled views alike, so every cell keeps the same
                // square.
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                // On every bind the view is handed to ImageLoader with the entry for its current
                // position.
                ImageLoader.load(imageView, icons.get(position));
                return imageView;
            }
        });
    }
}
