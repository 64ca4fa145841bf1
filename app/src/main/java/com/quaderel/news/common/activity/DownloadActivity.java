package com.quaderel.news.common.activity;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.model.DownloadModel;
import com.quaderel.news.util.CommonUtils;

import java.io.File;

/**
 * The upgrade screen PopupManager.showUpgradeDialog opens with extras "download_model" and
 * "action_has_googleplay". Confirm opens the store page when the upgrade goes through the store,
 * else downloads the APK with the system download manager, whose notification shows the model's
 * notification title and text. Cancel closes the screen.
 */
public class DownloadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final DownloadModel model = getIntent().getParcelableExtra("download_model");
        final boolean hasGooglePlay = getIntent().getBooleanExtra("action_has_googleplay", false);
        if (model == null) {
            finish();
            return;
        }
        setContentView(R.layout.services_download);
        ((TextView) findViewById(R.id.download_title)).setText(model.title);
        ((TextView) findViewById(R.id.download_desc)).setText(model.desc);
        ScrollView scrollView = (ScrollView) findViewById(R.id.download_scroll);
        scrollView.post(new DownloadActivity$1(this, scrollView));
        Button confirm = (Button) findViewById(R.id.download_confirm);
        confirm.setText(model.confirm_button);
        confirm.setOnClickListener(v -> {
            upgrade(model, hasGooglePlay);
            finish();
        });
        Button cancel = (Button) findViewById(R.id.download_cancel);
        cancel.setText(model.cancel_button);
        cancel.setOnClickListener(v -> finish());
    }

    private void upgrade(DownloadModel model, boolean hasGooglePlay) {
        if (hasGooglePlay && model.market_upgrade && !TextUtils.isEmpty(model.market_url)) {
            CommonUtils.installApk(this, model.market_url);
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(model.url))
                .setTitle(model.notificationTitle)
                .setDescription(model.notificationDesc)
                .setDestinationUri(Uri.fromFile(new File(CommonUtils.getDownloadDir(this), model.filename)))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
    }
}
