/*
 * Hands a video link to an external player app, chosen by substring markers in the URL. A VIEW
 * intent starts only when that app's package is installed, and an empty or unrecognised URL is
 * logged as an error. A separate helper opens any URL in whatever app handles VIEW.
 */
package com.quaderel.news.managers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.Logger;

/**
 *  跳转其他app的视频帮助类
 */
public final class OtherAppVideoHelper {

    public static void playOtherAppVideo(Context context, String url, String baseUrl) {
    	if(TextUtils.isEmpty(url)) {
    		Logger.error("OtherAppPlayVideoHelper", "other app play video error,scheme is null");
    		return;
    	}
    	// Markers are tried in this order, so a URL containing two of them goes to the first
    	// match. A missing app makes the call a silent no-op.
    	if(url.contains("letvclient")) {
    		if(CommonUtils.isPackageInstalled(context, "com.letv.android.client")) {
    			context.startActivity(buildViewIntent(url));
    		}
    	} else if(url.contains("youku")) {
    		if(CommonUtils.isPackageInstalled(context, "com.youku.phone")) {
    			context.startActivity(buildViewIntent(url));
    		}
    	} else if(url.contains("pptv")){
    		if(CommonUtils.isPackageInstalled(context, "com.pplive.androidphone")) {
    			context.startActivity(buildViewIntent(url));
    		}
    	} else if(url.contains("tenvideo2")) {
    		if(CommonUtils.isPackageInstalled(context, "com.tencent.qqlive")) {
    			context.startActivity(buildViewIntent(url));
    		}
    	}else{
    		Logger.error("OtherAppPlayVideoHelper", "other app play video error,scheme is unsupported");
    	}
    }
    
    /**
     * The intent carries no FLAG_ACTIVITY_NEW_TASK, unlike openInBrowser, so it has to be started
     * from an Activity context.
     */
    public static Intent buildViewIntent(String url) {
    	Uri currentUri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(currentUri);
        return intent;
    }

	public static void openInBrowser(Context context, String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setData(Uri.parse(url));
		context.startActivity(i);
	}
}
