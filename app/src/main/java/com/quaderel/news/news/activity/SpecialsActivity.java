/*
 * Lists a special by handing NewsModuleListActivity a URL built from the scheme's id. For example,
 * id 42 gives apiHost + "/old/specials/42?page=1". An unparsable scheme gives null, and the screen
 * closes.
 */
package com.quaderel.news.news.activity;

import com.quaderel.news.config.ApiUrls;
import com.alnodor.news.core.scheme.SpecialsScheme;

/**
 * A special, a set of articles on one topic (af://specials/<id>), listed like a module's "more"
 * list.
 */
public class SpecialsActivity extends NewsModuleListActivity {

    @Override
    String getListUrl() {
        SpecialsScheme schemer = (SpecialsScheme) new SpecialsScheme.SpecialsBuilder().build().parseIntent(getIntent());
        return schemer == null ? null : ApiUrls.apiHost + "/old/specials/" + schemer.id + "?page=1";
    }
}
