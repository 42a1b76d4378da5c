/*
 * Takes the typed text and hands it to a web-search app, or to a browser search page when no app
 * handles web searches.
 */
package com.bp.launcher.activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import live.wallpaper.winter.snow.night.R;

/**
 * A web search for the text the user types.
 */
public class SearchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_search_activity);
        final EditText input = findViewById(R.id.et_search);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are dropped, so input of only spaces counts as
                // empty.
                search(input.getText().toString().trim());
            }
        });
    }

    private void search(String query) {
        if (TextUtils.isEmpty(query)) {
            Toast.makeText(this, R.string.launcher_search_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);
        // When no activity answers ACTION_WEB_SEARCH, a view intent for a search page is used
        // instead.
        if (intent.resolveActivity(getPackageManager()) == null) {
            // Uri.encode escapes the query; for example "snow night" becomes "snow%20night".
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?q=" + Uri.encode(query)));
        }
        startActivity(intent);
    }
}
