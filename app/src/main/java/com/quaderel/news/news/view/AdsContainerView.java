/*
 * A FrameLayout that shows one news item inside it. It picks the item's kind from the model,
 * inflates the matching layout, binds it through the matching NewsItemHolders holder and adds the
 * result as a child. getItemViewType makes the choice, and addNewsAds turns that choice into a
 * view. Each call to addNewsAds adds another child and leaves any earlier children in place.
 */
package com.quaderel.news.news.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.news.holder.NewsItemHolders;

public class AdsContainerView extends FrameLayout {
    private String mTabId;

    public AdsContainerView(@NonNull Context context) {
        super(context);
    }

    public AdsContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void addNewsAds(NewsGsonModel model) {
        // The number comes from getItemViewType; any value without a case below, and case 6, adds
        // nothing.
        int itemViewType = getItemViewType(model);
        switch (itemViewType) {
            case 0:
                // Inflating with a null parent drops the layout's own root layout params, so
                // addView applies this container's default params.
                View videoView = LayoutInflater.from(getContext()).inflate(R.layout.item_base_news, null);
                NewsItemHolders.VideoNewsHolder videoHolder = new NewsItemHolders.VideoNewsHolder(videoView);
                videoHolder.bind(getContext(), model);
                addView(videoView);
                break;
            case 3:
                View albumView = LayoutInflater.from(getContext()).inflate(R.layout.item_album_news, null);
                NewsItemHolders.AlbumHolder albumHolder = new NewsItemHolders.AlbumHolder(albumView);
                albumHolder.bind(getContext(), model);
                addView(albumView);
                break;
            case 4:
                View coverView = LayoutInflater.from(getContext()).inflate(R.layout.item_cover_news, null);
                NewsItemHolders.ImageNewsHolder coverHolder = new NewsItemHolders.ImageNewsHolder(coverView);
                coverHolder.bind(getContext(), model);
                addView(coverView);
                break;

            // A GIF gallery model is recognised but gets no view here.
            case 6:
                break;
        }
    }

    // 0: normal, 3: album, 4: cover, 6: gif gallery
    public int getItemViewType(NewsGsonModel model) {
        // A null model falls through to the normal layout. The checks run album, then cover, then
        // GIF gallery, so a model that is both album and cover counts as album (3).
        if (model == null) {
            return 0;
        }
        if (model.isAlbum()) {
            return 3;
        } else if (model.isCover()) {
            return 4;
        } else if (model.isGifGallery()) {
            return 6;
        }
        return 0;
    }

}
