/*
 * Builds a tabbed pager of notification pages and labels the tabs from a string array. It then
 * moves to the tab whose TYPES entry matches the type parsed from the launching intent.
 */
package com.quaderel.news.user.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quaderel.news.R;
import com.quaderel.news.user.adapter.NotifyPagerAdapter;
import com.quaderel.news.view.RtlViewPager;
import com.quaderel.news.view.TabPageIndicator;
import com.alnodor.news.core.scheme.NotifySchemer;

/**
 * The message centre (af://notify/&lt;type&gt;): replies to the user's comments, likes they got and
 * community messages, one tab each; the link's type (reply, up, system) picks the first tab shown.
 */
public class NotifyActivity extends AppCompatActivity {
    /**
     * The index of a match is used directly as the pager position, so this order is tied to the
     * order of the pages and of the tab titles.
     */
    static final String[] TYPES = {"reply", "up", "system"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_tabs);
        TitleBars.setup(this, R.string.user_messages);
        RtlViewPager pager = (RtlViewPager) findViewById(R.id.user_pager);
        pager.setAdapter(new NotifyPagerAdapter(getSupportFragmentManager()));
        // Keeps all three pages alive off screen, so switching tabs does not rebuild them.
        pager.setOffscreenPageLimit(TYPES.length);
        TabPageIndicator tabs = (TabPageIndicator) findViewById(R.id.user_tabs);
        tabs.setViewPager(pager);
        String[] titles = getResources().getStringArray(R.array.user_notify_tabs);
        // The loop runs over the title array and assumes it has no more entries than the indicator
        // has tabs.
        for (int i = 0; i < titles.length; i++) {
            tabs.getTabView(i).setText(titles[i]);
        }
        NotifySchemer scheme = (NotifySchemer) new NotifySchemer.Builder().build().parseIntent(getIntent());
        // A null scheme leaves the first tab showing. For example, type "up" matches at i = 1 and
        // opens the second tab, while an unknown type matches nothing.
        for (int i = 0; scheme != null && i < TYPES.length; i++) {
            if (TYPES[i].equals(scheme.type)) {
                pager.setCurrentItem(i);
            }
        }
    }
}
