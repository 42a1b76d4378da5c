/*
 * Shows the sticker pack passed in the intent as a grid, with the pack name as title and each
 * sticker decoded from the asset path stored in the pack. Without the extra the screen closes at
 * once.
 */
package com.bp.emoji;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bp.model.StickerPack;
import com.bp.service.helper.LauncherUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import live.wallpaper.winter.snow.night.R;

/**
 * One sticker pack (extra "param_name"): its name and its sticker images from the assets.
 */
public class EmojiDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_grid_activity);
        StickerPack pack = getIntent().getParcelableExtra("param_name");
        // A missing extra ends the activity before any view is filled, because the title and the
        // grid both need the pack.
        if (pack == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_screen_title)).setText(pack.name);
        // A pack without a sticker list shows an empty grid instead of failing on size().
        final List<String> stickers = pack.stickers == null ? new ArrayList<String>() : pack.stickers;
        // Each cell is a square 80 dp wide, converted to pixels once by LauncherUtil.
        final int size = LauncherUtil.dpToPx(80);
        GridView gridView = findViewById(R.id.gv_items);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return stickers.size();
            }

            @Override
            public Object getItem(int position) {
                return stickers.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView == null ? new ImageView(EmojiDetailActivity.this) : (ImageView) convertView;
                // The size is set on every bind, for new and recycled views alike.
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                // Each bind opens the asset path and decodes the full bitmap on the calling
                // thread; try-with-resources closes the stream.
                try (InputStream in = getAssets().open(stickers.get(position))) {
                    imageView.setImageBitmap(BitmapFactory.decodeStream(in));
                } catch (IOException e) {
                    // A path that cannot be opened shows the placeholder, so a recycled cell does
                    // not keep the previous sticker.
                    imageView.setImageResource(R.drawable.placeholder);
                }
                return imageView;
            }
        });
    }
}
