/*
 * One team's id, name, scheme, short name and logo.
 */
package com.quaderel.news.match.model.preview;

import android.text.TextUtils;

public class TeamInfoModel {
    public String id;
    public String name;
    public String scheme;
    public String short_name;
    public String logo;

    /**
     * Prefers short_name, and falls back to name when short_name is null or empty.
     */
    public String getName() {
        if (!TextUtils.isEmpty(short_name)) {
            return short_name;
        } else {
            return name;
        }
    }
}
