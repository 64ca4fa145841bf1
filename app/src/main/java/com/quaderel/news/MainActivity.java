/*
 * Main screen that builds its tab bar from three parallel arrays (PAGES, LABELS, FRAGMENTS)
 * sharing one index. A page gets a tab only if its module is present. The pages and tabs lists
 * then record the shown pages in matching order. Every page request, from the launch intent, a new
 * intent or a tab click, goes through showPage. showPage keeps one fragment per page, tagged with
 * the page name, and hides the rest. currentPage records the last page shown, so a repeated
 * request changes nothing.
 */
package com.quaderel.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnodor.news.core.scheme.MainSchemer;
import com.quaderel.news.listener.MarkDisplayListener;
import com.quaderel.news.moduleservice.feed.IFeedService;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.router.Router;
import com.quaderel.news.service.AppService;
import com.quaderel.news.util.PopupManager;
import com.quaderel.news.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen (af://home/&lt;page&gt;): one tab per MainSchemer page, each hosting the fragment
 * of its module. A tab whose module is not in this build is left out. The title's header opens
 * the side menu (RightSlidingMenuFragment, the end drawer), which shows its mark on the header.
 */
public class MainActivity extends AppCompatActivity implements MarkDisplayListener {

    /**
     * The index into PAGES selects the same entry in LABELS and FRAGMENTS, so the three arrays
     * must keep the same length and order.
     */
    private static final String[] PAGES = {"main_news", "main_match", "main_feed", "main_video", "main_stats"};
    private static final int[] LABELS = {R.string.main_tab_news, R.string.main_tab_match,
            R.string.main_tab_feed, R.string.main_tab_video, R.string.main_tab_stats};
    /**
     * The main_feed entry is null because its fragment comes from the feed service through Router,
     * not from a class name.
     */
    private static final String[] FRAGMENTS = {"com.quaderel.news.news.fragment.MainNewsFragment",
            "com.quaderel.news.match.fragment.MatchOldFragment", null,
            "com.quaderel.news.news.fragment.BaseVideoFragment", "com.quaderel.news.match.fragment.StatsFragment"};

    /**
     * This list and tabs hold only the pages that got a tab, in the same order, so index i of one
     * matches index i of the other.
     */
    private final List<String> pages = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();
    private String currentPage;
    private TitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.main_drawer);
        titleView = (TitleView) findViewById(R.id.main_title);
        titleView.initMainTitleView();
        titleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                drawer.openDrawer(GravityCompat.END);
            }
        });
        ViewGroup tabBar = (ViewGroup) findViewById(R.id.main_tabs);
        // A page whose module is absent is skipped before anything is added, so it never gets a
        // tab, a label or an entry in pages.
        for (int i = 0; i < PAGES.length; i++) {
            if (!hasModule(i)) {
                continue;
            }
            final String page = PAGES[i];
            TextView tab = (TextView) LayoutInflater.from(this).inflate(R.layout.main_tab, tabBar, false);
            tab.setText(LABELS[i]);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(page);
                }
            });
            tabBar.addView(tab);
            pages.add(page);
            tabs.add(tab);
        }
        // The first page is shown only after every tab exists, so showPage can check pages and
        // mark the selected tab.
        showPage(pageOf(getIntent()));
        // These update checks run on every creation of this activity; new intents delivered to a
        // live instance do not repeat them.
        AppService.checkVersion(this, false);
        PopupManager.getInstance().checkUpdate(this, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent instead of the one that
        // first created the activity.
        setIntent(intent);
        showPage(pageOf(intent));
    }

    @Override
    protected void onResume() {
        super.onResume();
        titleView.setHeaderImage();
    }

    @Override
    public void showMark(boolean showMark) {
        titleView.showMark(showMark);
    }

    public String getCurrentPage() {
        return currentPage;
    }

    /**
     * A missing or unparsable scheme falls back to main_news. A page that has no tab is handled
     * later by showPage.
     */
    private String pageOf(Intent intent) {
        MainSchemer schemer = (MainSchemer) new MainSchemer.Builder().build().parseIntent(intent);
        return schemer == null ? "main_news" : schemer.page;
    }

    /**
     * Feed presence is decided by whether Router has an IFeedService. The other pages count as
     * present when their fragment class can be loaded by name. A null class name counts as absent.
     */
    private boolean hasModule(int index) {
        if ("main_feed".equals(PAGES[index])) {
            return Router.getInstance().getService(IFeedService.class.getSimpleName()) != null;
        }
        if (FRAGMENTS[index] == null) {
            return false;
        }
        try {
            Class.forName(FRAGMENTS[index]);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns null for a page name not in PAGES. Callers only pass names that hasModule already
     * accepted.
     */
    private Fragment createFragment(String page) {
        if ("main_feed".equals(page)) {
            return ((IFeedService) Router.getInstance().getService(IFeedService.class.getSimpleName())).getFeedFragment();
        }
        for (int i = 0; i < PAGES.length; i++) {
            if (PAGES[i].equals(page)) {
                return Fragment.instantiate(this, FRAGMENTS[i]);
            }
        }
        return null;
    }

    /**
     * Shows the page's fragment, creating it on first show, and hides the others. A page that is
     * not in this build falls back to the first tab.
     */
    private void showPage(String page) {
        // Example: a request for main_feed in a build without the feed service is not in pages, so
        // the first tabbed page (main_news when present) is shown instead. With no tabs at all
        // nothing happens.
        if (!pages.contains(page)) {
            if (pages.isEmpty()) {
                return;
            }
            page = pages.get(0);
        }
        if (page.equals(currentPage)) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Fragments are looked up by tag, so fragments the FragmentManager restored after
        // recreation are found and reused rather than added twice.
        for (String other : pages) {
            Fragment fragment = manager.findFragmentByTag(other);
            if (fragment != null && !other.equals(page)) {
                transaction.hide(fragment);
            }
        }
        Fragment fragment = manager.findFragmentByTag(page);
        boolean first = fragment == null;
        if (first) {
            fragment = createFragment(page);
            transaction.add(R.id.main_container, fragment, page);
        } else {
            transaction.show(fragment);
        }
        // commitNow applies the transaction at once, so the new fragment is attached before
        // onFirstShow is called on it.
        transaction.commitNow();
        if (first && fragment instanceof MvpFragment) {
            ((MvpFragment) fragment).onFirstShow();
        }
        currentPage = page;
        // Tabs and pages share indices, so exactly the tab of the shown page ends up selected.
        for (int i = 0; i < pages.size(); i++) {
            tabs.get(i).setSelected(pages.get(i).equals(page));
        }
    }
}
