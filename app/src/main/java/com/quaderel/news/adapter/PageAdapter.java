/*
 * Adapts a list of prebuilt page views to a ViewPager: the adapter never inflates, it only adds
 * and removes the views the caller supplied. Each page's own view is the key object returned by
 * instantiateItem, so isViewFromObject is a plain identity check. destroyItem removes the view
 * from the container, so the same view can be added again later without already having a parent.
 */
package com.quaderel.news.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quaderel.news.view.UnifyImageView;

import java.util.List;

/**
 * Pages of the headline carousel: each item brings its page view, image and title.
 */
public class PageAdapter extends PagerAdapter {
    private final List<PageItem> items;

    public PageAdapter(List<PageItem> items) {
        this.items = items;
    }

    public List<PageItem> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages. The other methods assume a non-null list, and they are
        // only called for positions below getCount.
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = items.get(position).page;
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public static class PageItem {
        public View page;
        public UnifyImageView image;
        public String title;
    }
}
