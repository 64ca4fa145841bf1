package com.quaderel.news.common.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderel.news.R;
import com.quaderel.news.model.DownloadModel;

/**
 * The upgrade prompt that PopupManager opens: the new version's title and notes, with a confirm
 * and a cancel button. Confirm opens the store page when the device has Google Play and the
 * server asks for a store upgrade; otherwise the system download manager fetches the APK under
 * the model's file name, showing the model's notification text.
 */
public class DownloadActivity extends Activity {
    DownloadModel model;
    private boolean hasGooglePlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = getIntent().getParcelableExtra("download_model");
        if (model == null) {
            finish();
            return;
        }
        hasGooglePlay = getIntent().getBooleanExtra("action_has_googleplay", false);
        setContentView(R.layout.common_activity_download);
        ((TextView) findViewById(R.id.download_title)).setText(model.title);
        ((TextView) findViewById(R.id.download_desc)).setText(model.desc);
        TextView confirm = (TextView) findViewById(R.id.download_confirm);
        TextView cancel = (TextView) findViewById(R.id.download_cancel);
        confirm.setText(model.confirm_button);
        cancel.setText(model.cancel_button);
        confirm.setOnClickListener(v -> confirm());
        cancel.setOnClickListener(v -> finish());
        ScrollView scrollView = (ScrollView) findViewById(R.id.download_scroll);
        scrollView.post(new DownloadActivity$1(this, scrollView));
    }

    void confirm() {
        if (hasGooglePlay && model.market_upgrade && !TextUtils.isEmpty(model.market_url)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.market_url)));
                finish();
                return;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(model.url)) {
            Toast.makeText(this, R.string.app_version_upgrade_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(model.url));
        request.setTitle(model.notificationTitle);
        request.setDescription(model.notificationDesc);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, model.filename);
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
        finish();
    }
}
