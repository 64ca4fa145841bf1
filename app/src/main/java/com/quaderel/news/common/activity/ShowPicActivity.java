/*
 * Picture viewer that hands the scheme's urls to a PicturePagerAdapter, which reports each load
 * back through onSuccess. That callback fills three per-url or per-position maps. It also shows
 * the save button only for the page at mSchemer.index, which savePicture uses as the current
 * picture. The presenter does the actual saving and reports back through the toast methods of
 * SavePicContract.View2.
 */
package com.quaderel.news.common.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.quaderel.news.R;
import com.quaderel.news.common.contract.SavePicContract;
import com.quaderel.news.common.photo.PicturePagerAdapter;
import com.quaderel.news.common.presenter.ImageSavePresenter;
import com.quaderel.news.view.UnifyImageView;
import com.alnodor.news.core.scheme.ShowPicSchemer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen picture viewer for af://show_pic: one zoomable page per url of the schemer,
 * starting at its index, with an "i/n" counter. The save button appears once the current picture
 * has loaded and copies it into the device's Pictures folder; a tap on a picture or the close
 * button closes the viewer. A GIF plays only while its page is shown.
 */
public class ShowPicActivity extends Activity implements PicturePagerAdapter.Callback2, SavePicContract.View2 {
    ShowPicSchemer mSchemer;
    ViewPager pager;
    /** url -> whether its picture has loaded. */
    Map<String, Boolean> cache;
    /** url -> whether the loaded picture is a GIF; decides the saved file's extension. */
    private final Map<String, Boolean> gifs = new HashMap<String, Boolean>();
    /**
     * Weak references let page views be garbage collected once the pager drops them, even though
     * this map keeps their positions.
     */
    Map<Integer, WeakReference<UnifyImageView>> viewMap = new HashMap<Integer, WeakReference<UnifyImageView>>();
    TextView mPageTv;
    View saveView;
    private ImageSavePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSchemer = (ShowPicSchemer) new ShowPicSchemer.Builder().build().parseIntent(getIntent());
        if (mSchemer == null) {
            finish();
            return;
        }
        // An out-of-range start index is reset to 0; for example index 5 with three urls opens the
        // first picture.
        if (mSchemer.index < 0 || mSchemer.index >= mSchemer.urls.size()) {
            mSchemer.index = 0;
        }
        setContentView(R.layout.common_activity_show_pic);
        mPresenter = new ImageSavePresenter(getClass().getName());
        mPresenter.attachView(this);
        cache = new ShowPicUrlFlags(this);
        pager = (ViewPager) findViewById(R.id.show_pic_pager);
        mPageTv = (TextView) findViewById(R.id.show_pic_page);
        saveView = findViewById(R.id.show_pic_save);
        // Hidden until onSuccess reports that the picture at the current index has loaded.
        saveView.setVisibility(View.GONE);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePicture();
            }
        });
        findViewById(R.id.show_pic_close).setOnClickListener(new ShowPicCloseListener(this));
        pager.setAdapter(new PicturePagerAdapter(this, mSchemer, this, true));
        pager.addOnPageChangeListener(new ShowPicPageChangeListener(this));
        // false jumps straight to the start page without a scroll animation.
        pager.setCurrentItem(mSchemer.index, false);
        // The counter is 1-based; index 0 of three urls shows "1/3".
        mPageTv.setText((mSchemer.index + 1) + "/" + mSchemer.urls.size());
    }

    void savePicture() {
        // Passes the whole gifs map along with the url of the page at mSchemer.index.
        mPresenter.savePics(mSchemer.urls.get(mSchemer.index), gifs, this);
    }

    @Override
    public void onSuccess(Drawable drawable, boolean cached, String url, UnifyImageView imageView, int position) {
        // Loads that finish after the viewer began closing are ignored, so no views are touched.
        if (isFinishing()) {
            return;
        }
        cache.put(url, Boolean.TRUE);
        gifs.put(url, drawable instanceof GifDrawable);
        viewMap.put(position, new WeakReference<UnifyImageView>(imageView));
        // Only the current page reveals the save button. A GIF that loads on another page is
        // stopped straight away, so just the shown page animates.
        if (position == mSchemer.index) {
            saveView.setVisibility(View.VISIBLE);
        } else if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).stop();
        }
    }

    @Override
    public void OnSingleClick(View view) {
        finish();
    }

    /**
     * A failed load leaves the url unmarked, so the save button stays hidden for that page.
     */
    @Override
    public void onFailure() {
    }

    @Override
    public void showMessageToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessageToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is null when onCreate finished early for a missing scheme.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
