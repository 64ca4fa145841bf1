/*
 * Shows one NewsLatestFragment for a TabsDbModel assembled here from the link rather than loaded:
 * its id and api url both come from the link's value. If the link cannot be parsed, the screen
 * closes at once.
 */
package com.quaderel.news.user.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.quaderel.news.R;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.news.fragment.NewsLatestFragment;
import com.quaderel.news.user.adapter.FragmentArrayPagerAdapter;
import com.alnodor.news.core.scheme.OtherScheme;

/**
 * A custom tag (af://other/&lt;id&gt;): the news list of that tag.
 */
public class OtherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OtherScheme scheme = (OtherScheme) new OtherScheme.Builder().build().parseIntent(getIntent());
        if (scheme == null) {
            finish();
            return;
        }
        setContentView(R.layout.user_activity_pager);
        TitleBars.setup(this, R.string.user_tag);
        TabsDbModel tab = new TabsDbModel();
        // scheme.value must be an integer string, or Integer.parseInt throws. For example, "12"
        // gives id 12 and an api ending in /app/tabs/android/12.json?mark=gif.
        tab.id = Integer.parseInt(scheme.value);
        tab.type = "news";
        tab.api = ApiUrls.apiHost + "/app/tabs/android/" + scheme.value + ".json?mark=gif";
        ((ViewPager) findViewById(R.id.user_pager)).setAdapter(new FragmentArrayPagerAdapter(getSupportFragmentManager(),
                new Fragment[]{NewsLatestFragment.newInstance(tab, 0, false)}));
    }
}
