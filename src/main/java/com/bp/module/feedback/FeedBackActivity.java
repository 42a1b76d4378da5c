/*
 * Collects feedback text and hands it to a mail app through a mailto intent with a fixed subject.
 * The screen closes only after a mail app has started.
 */
package com.bp.module.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import live.wallpaper.winter.snow.night.R;

/**
 * Help screen: the written text is sent by mail to the developer.
 */
public class FeedBackActivity extends Activity {

    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mu_activity_feedback);
        input = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.btn_feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String text = input.getText().toString().trim();
        // Text made only of whitespace trims to empty and is rejected with a toast; nothing is
        // sent.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.mainui_feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // ACTION_SENDTO with a mailto uri matches only apps that handle mail, not general share
        // targets.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.mainui_feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mainui_feedback_subject));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(intent);
            finish();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.mainui_no_mail_app, Toast.LENGTH_SHORT).show();
        }
    }
}
