/*
 * Builds the paged request URL for a tournament tab. getRequestUrl takes a start value from the
 * given page URL or a day-relative default, URL-encodes it and adds it to the tab's api as a start
 * query parameter. Favourite tabs may instead use a fixed fav_new endpoint or the given URL whole,
 * and first pages with favNew on other tabs also get init=1.
 */
package com.quaderel.news.match.model;

import android.text.TextUtils;

import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.util.DateFormatUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CommonTournamentModelImpl extends BaseHttpModel {
    public CommonTournamentModelImpl(String url) {
        super(url);
    }

    public String getRequestUrl( boolean isFirstPage, String firstUrl, String nextUrl, TabsDbModel model, boolean favNew, boolean hasFav){
        // Stays null only on the favourite paths that return early.
        String requestUrl = null;
        String start;
        // firstUrl and nextUrl act here as the start value; on favourite tabs the same string may
        // also become the whole URL below.
        if (isFirstPage) {
            if(TextUtils.isEmpty(firstUrl)){
                start = DateFormatUtil.getDayStartHourString(-1);
            } else {
                start = firstUrl;
            }
        } else {
            if(TextUtils.isEmpty(nextUrl)){
                start = DateFormatUtil.getDayStartHourString(1);
            } else {
                start = nextUrl;
            }
        }
        try {
            // If UTF-8 encoding fails, start is kept unencoded.
            start = URLEncoder.encode(start, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String param;
        // Picks & or ? so start joins any query the api already has, e.g. ".../list" gives
        // ".../list?start=..." and then "&init=1" below.
        if (model.api.contains("?")) {
            param = "&start=" + start;
        } else {
            param = "?start=" + start;
        }
        // Favourite tabs page with their own URLs; null means there is nothing to load
        if(model.type.equals("favor")){
            if(isFirstPage) {
                if(favNew || hasFav){
                    requestUrl = ApiUrls.apiHost+"/data/tab/fav_new?start="+start;
                } else if(!TextUtils.isEmpty(firstUrl)){
                    requestUrl = firstUrl;
                } else {
                    return requestUrl;
                }
            } else {
                if(favNew) {
                    requestUrl = model.api + param;
                } else if(!TextUtils.isEmpty(nextUrl)){
                    requestUrl = nextUrl;
                } else {
                    return requestUrl;
                }
            }
        } else {
            requestUrl = model.api + param;
        }
        if(isFirstPage && favNew && !model.type.equals("favor") && requestUrl != null){
            if(requestUrl.contains("?")){
                requestUrl = requestUrl+"&init=1";
            } else {
                requestUrl = requestUrl+"?init=1";
            }
        }
        return requestUrl;
    }
}
