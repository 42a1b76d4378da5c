/*
 * Lists every sticker pack from the app's assets by name. A click starts the detail screen with
 * the clicked pack passed as a parcelable extra.
 */
package com.bp.emoji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bp.model.StickerPack;

import java.util.ArrayList;
import java.util.List;

import live.wallpaper.winter.snow.night.R;

/**
 * All sticker packs; a click opens the pack.
 */
public class EmojiActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_list_activity);
        ((TextView) findViewById(R.id.tv_screen_title)).setText(R.string.launcher_emoji_title);
        // An unreadable pack file gives an empty list, and the screen then shows no rows.
        final List<StickerPack> packs = StickerPackLoader.loadAll(this);
        List<String> names = new ArrayList<>();
        // Names are added in the same order as packs, so a list position also indexes packs.
        for (StickerPack pack : packs) {
            names.add(pack.name);
        }
        ListView listView = findViewById(R.id.lv_items);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(EmojiActivity.this, EmojiDetailActivity.class);
                // The key must match the one EmojiDetailActivity reads, which gets the pack back
                // through getParcelableExtra.
                intent.putExtra("param_name", packs.get(position));
                startActivity(intent);
            }
        });
    }
}
