/*
 * Keeps references to fourteen views (nine TextViews, three ImageViews, a RelativeLayout and a
 * plain View), so a caller can find them once and reach them again through the getters. It does no
 * lookup, inflation or binding itself.
 */
package com.quaderel.news.config;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one match card slot.
 */
public class ItemViews {
    /**
     * Every field is null until its setter is called. Setters accept any value, null included, so
     * callers must fill each view they later read.
     */
    private TextView primaryText;
    private TextView secondaryText;
    private TextView timeText;
    private ImageView iconImage;
    private TextView countText;
    private TextView likeText;
    private ImageView badgeImage;
    private TextView subtitleText;
    private TextView dateText;
    private TextView statusText;
    /**
     * container is the only field typed as a layout and divider is a bare View, so neither offers
     * text or image setters through this holder.
     */
    private RelativeLayout container;
    private View divider;
    private ImageView arrowImage;
    private TextView footerText;

    /**
     * Getters and setters are plain field access with no checks, so a getter returns exactly the
     * last value set.
     */
    public TextView getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(TextView primaryText) {
        this.primaryText = primaryText;
    }

    public TextView getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(TextView secondaryText) {
        this.secondaryText = secondaryText;
    }

    public TextView getTimeText() {
        return timeText;
    }

    public void setTimeText(TextView timeText) {
        this.timeText = timeText;
    }

    public ImageView getIconImage() {
        return iconImage;
    }

    public void setIconImage(ImageView iconImage) {
        this.iconImage = iconImage;
    }

    public TextView getCountText() {
        return countText;
    }

    public void setCountText(TextView countText) {
        this.countText = countText;
    }

    public TextView getLikeText() {
        return likeText;
    }

    public void setLikeText(TextView likeText) {
        this.likeText = likeText;
    }

    public ImageView getBadgeImage() {
        return badgeImage;
    }

    public void setBadgeImage(ImageView badgeImage) {
        this.badgeImage = badgeImage;
    }

    public TextView getSubtitleText() {
        return subtitleText;
    }

    public void setSubtitleText(TextView subtitleText) {
        this.subtitleText = subtitleText;
    }

    public TextView getDateText() {
        return dateText;
    }

    public void setDateText(TextView dateText) {
        this.dateText = dateText;
    }

    public TextView getStatusText() {
        return statusText;
    }

    public void setStatusText(TextView statusText) {
        this.statusText = statusText;
    }

    public RelativeLayout getContainer() {
        return container;
    }

    public void setContainer(RelativeLayout container) {
        this.container = container;
    }

    public View getDivider() {
        return divider;
    }

    public void setDivider(View divider) {
        this.divider = divider;
    }

    public ImageView getArrowImage() {
        return arrowImage;
    }

    public void setArrowImage(ImageView arrowImage) {
        this.arrowImage = arrowImage;
    }

    public TextView getFooterText() {
        return footerText;
    }

    public void setFooterText(TextView footerText) {
        this.footerText = footerText;
    }
}
