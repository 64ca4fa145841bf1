/*
 * Runs offline downloading from one button. A flag in MmkvPrefs records whether a download is
 * running, so the button label and progress bar are rebuilt from it when the screen is recreated.
 * A click either stops OfflineService or starts it with the first home tab's api. Progress comes
 * back as EventBus events handled on the main thread, and a final, failed or stop event clears the
 * flag. onResume and onPause store whether this screen is in front.
 */
package com.quaderel.news.user.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.service.OfflineService;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.MmkvPrefs;
import com.alnodor.news.core.event.DownloadProgressEvent;
import com.alnodor.news.core.event.OfflineStopEvent;

import de.greenrobot.event.EventBus;

/**
 * Offline reading (af://offline_news/&lt;id&gt;): downloads the latest news with their pictures
 * through OfflineService and shows its progress; the download can be stopped. While this screen
 * is in front the service keeps going when the network changes.
 */
public class OfflineNewsActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mStatus;
    private ProgressBar mProgress;
    private TextView mButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_offline);
        TitleBars.setup(this, R.string.user_offline);
        mStatus = (TextView) findViewById(R.id.user_status);
        mProgress = (ProgressBar) findViewById(R.id.user_progress);
        mButton = (TextView) findViewById(R.id.user_submit);
        mButton.setOnClickListener(this);
        String time = MmkvPrefs.getOfflineTime(this);
        // Shows the last download time, or an empty status if no time has been stored.
        mStatus.setText(TextUtils.isEmpty(time) ? "" : getString(R.string.user_offline_last, time));
        showDownloading(MmkvPrefs.isOfflineDownloading(this));
        // Registered here and unregistered in onDestroy, so events keep arriving while the screen
        // is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared again in onPause, so the stored value is true only while this screen is in the
        // foreground.
        MmkvPrefs.setOfflineActivityResume(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MmkvPrefs.setOfflineActivityResume(this, false);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    void showDownloading(boolean downloading) {
        mButton.setText(downloading ? R.string.cancel : R.string.user_offline_start);
        mProgress.setVisibility(downloading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The stored flag, not the button text, decides between stop and start. The stop path
        // clears the flag but leaves the button as it is; the OfflineStopEvent handler is what
        // resets it.
        if (MmkvPrefs.isOfflineDownloading(this)) {
            MmkvPrefs.setOfflineDownloading(this, false);
            OfflineService.stopOfflineService(this);
            return;
        }
        // A network type of 2 blocks the start and shows network_disable_offline in the status
        // line instead.
        if (CommonUtils.getNetworkType(this) == 2) {
            showMessage(getString(R.string.network_disable_offline));
            return;
        }
        // The tabs are loaded first because the url is read from homeTabs.get(0), which needs at
        // least one tab. The url is also kept in AppConfig.offlineArchivesUrl.
        CommonUtils.loadDefaultTabs(this);
        AppConfig.offlineArchivesUrl = AppConfig.homeTabs.get(0).api;
        MmkvPrefs.setOfflineDownloading(this, true);
        showDownloading(true);
        // Resets the bar so the last run's value is not shown before the first progress event.
        mProgress.setProgress(0);
        OfflineService.startArticleOffline(this, AppConfig.offlineArchivesUrl);
    }

    void showMessage(String message) {
        mStatus.setText(message);
    }

    public void onEventMainThread(DownloadProgressEvent event) {
        // A percent below 0 means failure and 100 or more means done. Both clear the flag and
        // restore the start button. For example, percent 42 only moves the bar and shows 42 in the
        // status text.
        if (event.percent < 0) {
            MmkvPrefs.setOfflineDownloading(this, false);
            showDownloading(false);
            showMessage(getString(R.string.user_offline_failed));
        } else if (event.percent >= 100) {
            MmkvPrefs.setOfflineDownloading(this, false);
            showDownloading(false);
            showMessage(getString(R.string.user_offline_done, event.count));
        } else {
            mProgress.setProgress(event.percent);
            showMessage(getString(R.string.user_offline_progress, event.percent));
        }
    }

    public void onEventMainThread(OfflineStopEvent event) {
        MmkvPrefs.setOfflineDownloading(this, false);
        showDownloading(false);
    }
}
