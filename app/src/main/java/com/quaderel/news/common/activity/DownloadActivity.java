/*
 * Reads the upgrade description from the download_model extra, fills the dialog and waits for a
 * button. Both buttons close the screen. Confirm first hands the upgrade to the store or to the
 * system DownloadManager, and the enqueued download goes on after this activity has finished.
 */
package com.quaderel.news.common.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.model.DownloadModel;
import com.quaderel.news.util.CommonUtils;

/**
 * Upgrade prompt: shows the new version's title and notes, then opens the store page or
 * downloads the APK with the system download manager.
 */
public class DownloadActivity extends Activity implements View.OnClickListener {

    private DownloadModel model;
    private boolean hasGooglePlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a model there is nothing to show, so the screen closes before any layout is set.
        model = getIntent().getParcelableExtra("download_model");
        // The Play flag defaults to false, so a caller that omits it always gets the direct APK
        // download path on confirm.
        hasGooglePlay = getIntent().getBooleanExtra("action_has_googleplay", false);
        if (model == null) {
            finish();
            return;
        }
        setContentView(R.layout.common_download);
        ((TextView) findViewById(R.id.download_title)).setText(model.title);
        ((TextView) findViewById(R.id.download_desc)).setText(model.desc);
        Button confirm = (Button) findViewById(R.id.download_confirm);
        Button cancel = (Button) findViewById(R.id.download_cancel);
        confirm.setText(model.confirm_button);
        cancel.setText(model.cancel_button);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        ScrollView scrollView = (ScrollView) findViewById(R.id.download_scroll);
        // Posting defers the height check until the scroll view has been laid out and has a real
        // height.
        scrollView.post(new DownloadScrollHeightLimiter(this, scrollView));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.download_confirm) {
            // Example: market_upgrade true, Play present and a market_url give the store route. If
            // any of the three is missing, a non-empty url gives the direct download. With
            // neither, confirm just closes like cancel.
            if (model.market_upgrade && hasGooglePlay && !TextUtils.isEmpty(model.market_url)) {
                CommonUtils.installApk(this, model.market_url);
            } else if (!TextUtils.isEmpty(model.url)) {
                download();
            }
        }
        // Both buttons end the dialog whether or not anything was started.
        finish();
    }

    private void download() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(model.url));
        request.setTitle(model.notificationTitle);
        request.setDescription(model.notificationDesc);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The APK is saved under this app's external files Downloads folder with the model's file
        // name. The completion notification stays visible after the download ends.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, model.filename);
        ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
