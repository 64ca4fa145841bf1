/*
 * Builds the app's title bar on top of BaseTitleView by inflating small button, text and image
 * layouts and handing them to the base class's left, center and right slot setters. The center
 * slot falls back to a fixed drawable whenever no title text is given. Extra "1" buttons sit next
 * to the main left and right buttons inside mLeftLayout and mRightLayout, and their clicks go
 * through the shared mTitleViewListener to onLeft1Clicked and onRight1Clicked. The main right
 * variants use the base rightOnClickListener instead. Some methods look up views that others
 * create: setTitleProgress expects setRightButtonWithProgressBar, setHeaderImage expects
 * initMainTitleView, and getTitleSubImage expects setTitleWithImage.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class TitleView extends BaseTitleView {

    public TitleView(Context context) {
        super(context);
        init();
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor ends here, so a new title bar shows the fixed drawable in the center until
     * a title is set.
     */
    private void init() {
        setCenterView(R.drawable.allcricketball_name);
    }

    public void setLeftButton(int resId) {
        setLeftView(resId);
    }

    public void setLeftButton(String resId) {
        setLeftView(resId);
    }

    public void setRightButton(int resId) {
        setRightView(resId);
    }

    public void setRightButton(String resId) {
        setRightView(resId);
    }

    /**
     * A null or empty title restores the default drawable rather than leaving the center blank.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            setCenterView(R.drawable.allcricketball_name);
        } else {
            setCenterView(title);
        }
    }

    /**
     * Passes null for the color argument, so only the title text and image are supplied.
     */
    public void setTitle(String title, int newImg) {
        setCenterView(title, newImg, null);
    }

    public void setTitleWithColor(String title, String color) {
        setCenterView(title, -1, color);
    }

    /**
     * Calls setCenterView with an empty string directly, skipping setTitle's empty check, so the
     * default drawable is not restored.
     */
    public void hideTitle() {
        setCenterView("");
    }

    /**
     * The listener may be unset, hence the null check; the enter and exit calls bracket the click
     * for instrumentation.
     */
    OnClickListener left1OnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (mTitleViewListener != null) {
                mTitleViewListener.onLeft1Clicked();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    OnClickListener right1OnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (mTitleViewListener != null) {
                mTitleViewListener.onRight1Clicked();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * The left layout holds the main left button at index 0 and this extra button at index 1, so a
     * two-child layout means one is already there and it is replaced rather than stacked. A resId
     * of 0 only removes the old button. refreshCenterView is called only after adding, not after a
     * removal.
     */
    public void setLeft1Button(int resId) {
        if (mLeftLayout.getChildCount() == 2) {
            mLeftLayout.removeViewAt(1);
        }
        if (resId != 0) {
            ImageView imgView = (ImageView) layoutInflater.inflate(R.layout.view_titlebar_left1_text_btn, null);
            imgView.setImageResource(resId);
            imgView.setOnClickListener(left1OnClickListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mLeftLayout.addView(imgView, params);
            refreshCenterView();
        }
    }

    /**
     * The selected flag is set to isCollected, so the button's selected state shows whether the
     * item is collected.
     */
    public void setRightButton(boolean isCollected) {
        ImageView btnView = (ImageView) layoutInflater.inflate(com.quaderel.news.businessbase.R.layout.view_titlebar_right_btn, null);
        btnView.setOnClickListener(rightOnClickListener);
        btnView.setSelected(isCollected);
        setRightView(btnView);
    }

    /**
     * On the right side the extra button is inserted at index 0, to the left of the main right
     * button, so a two-child layout means the old one at index 0 is removed first. A resId of 0
     * only removes it.
     */
    public void setRight1Button(int resId) {
        if (mRightLayout.getChildCount() == 2) {
            mRightLayout.removeViewAt(0);
        }
        if (resId != 0) {
            ImageView btnView = (ImageView) layoutInflater.inflate(com.quaderel.news.businessbase.R.layout.view_titlebar_right_img_btn, null);
            btnView.setImageResource(resId);
            btnView.setOnClickListener(right1OnClickListener);
            btnView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mRightLayout.addView(btnView, 0);
        }
    }

    /**
     * Only the round progress bar inside the inflated frame gets the right click listener, not the
     * frame itself.
     */
    public void setRightButtonWithProgressBar() {
        FrameLayout layout = (FrameLayout) layoutInflater.inflate(com.quaderel.news.businessbase.R.layout.titleview_progressbar, null);
        ((RoundProgressBar) layout.findViewById(com.quaderel.news.businessbase.R.id.round_progress_bar)).setOnClickListener(rightOnClickListener);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setRightView(layout);
    }

    /**
     * Looks up the bar placed by setRightButtonWithProgressBar; if another right view replaced it,
     * the lookup returns null and the call does nothing.
     */
    public void setTitleProgress(int value) {
        RoundProgressBar view = (RoundProgressBar) getRightLayout().findViewById(com.quaderel.news.businessbase.R.id.round_progress_bar);
        if (view != null) {
            view.setProgress(value);
        }
    }

    /**
     * Uses the base comments layout with its own icon, filling the text and centering it.
     */
    public void setRightButtonForNews(String str) {
        View btnView = layoutInflater.inflate(com.quaderel.news.businessbase.R.layout.view_titlebar_news_comments_btn, null);
        LocaleTextView textView = (LocaleTextView) btnView.findViewById(com.quaderel.news.businessbase.R.id.news_comment);
        textView.setText(str);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(View.VISIBLE);
        btnView.setOnClickListener(rightOnClickListener);
        setRightView(btnView);

    }

    /**
     * Same layout as setRightButtonForNews, but the icon is swapped, the height wraps content, and
     * the button is centered with a 10dp right margin converted to pixels.
     */
    public void setRightButtonForAcountNews(String str) {
        View btnView = layoutInflater.inflate(com.quaderel.news.businessbase.R.layout.view_titlebar_news_comments_btn, null);
        TextView textView = (TextView) btnView.findViewById(com.quaderel.news.businessbase.R.id.news_comment);
        textView.setText(str);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(View.VISIBLE);
        ImageView imgView = (ImageView) btnView.findViewById(com.quaderel.news.businessbase.R.id.image);
        imgView.setImageResource(com.quaderel.news.businessbase.R.drawable.acount_newsdetail_comment);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnView.setLayoutParams(params);
        btnView.setOnClickListener(rightOnClickListener);
        params.rightMargin = CommonUtils.dpToPx(getContext(), 10);
        params.gravity = Gravity.CENTER;
        btnView.setLayoutParams(params);
        setRightView(btnView);
    }

    /**
     * Returns the inflated group so the caller can reach its children, such as an unread count. A
     * resId of 0 returns null and leaves the right slot unchanged.
     */
    public ViewGroup setRightUnreadMessageView(int resId) {
        if (resId != 0) {
            ViewGroup btnView = (ViewGroup) layoutInflater.inflate(resId, null);
            btnView.setOnClickListener(rightOnClickListener);
            btnView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            setRightView(btnView);
            return btnView;
        } else {
            return null;
        }
    }

    /**
     * Clears every left child first, so any extra left button from setLeft1Button is dropped; the
     * whole header bar then acts as the left button.
     */
    public void initMainTitleView() {
        mLeftLayout.removeAllViews();
        LinearLayout headerBar = (LinearLayout) layoutInflater.inflate(com.quaderel.news.businessbase.R.layout.view_main_title_left, null);
        headerBar.setOnClickListener(leftOnClickListener);
        setLeftView(headerBar, true);
    }

    /**
     * Needs the iv_header view added by initMainTitleView. When the current user is not a valid
     * entity, the URL is null and that null is passed straight to the image view.
     */
    public void setHeaderImage() {
        UserEntity mUser = AppDatabaseHelper.getCurrentUser(getContext());
        UnifyImageView imageHeader = (UnifyImageView) getLeftLayout().findViewById(R.id.iv_header);
        String imgUrl = CommonUtils.isEntityValid(mUser) ? mUser.getAvatar() : null;
        imageHeader.setImageURI(imgUrl);
    }

    /**
     * Searches the whole title bar for the mark, so it works whichever right view holds it and
     * does nothing when none does.
     */
    public void showMark(boolean isShow) {
        View mark = findViewById(com.quaderel.news.businessbase.R.id.view_titlebar_right_mark);
        if (mark != null) {
            mark.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * With an empty title the text is hidden and no title click listener is attached, so the image
     * shows but does not respond. With a title, the text and the image share titleOnClickListener.
     */
    public void setTitleWithImage(String title, int resId) {
        View view = layoutInflater.inflate(R.layout.photo_titlebar, null);
        TextView mTitle = (TextView) view.findViewById(R.id.view_titlebar_title);
        ImageView photoImg = (ImageView) view.findViewById(R.id.title_image);
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
            mTitle.setVisibility(VISIBLE);
            mTitle.setOnClickListener(titleOnClickListener);
            photoImg.setOnClickListener(titleOnClickListener);
        } else {
            mTitle.setVisibility(GONE);
        }
        photoImg.setVisibility(VISIBLE);
        photoImg.setImageResource(resId);
        setCenterView(view, true);
    }

    public View getTitleSubImage() {
        return getCenterLayout().findViewById(R.id.title_image);
    }

    /**
     * No-op implementation of every TitleViewListener callback, so callers can override only the
     * clicks they handle.
     */
    public static class BaseTitleViewListener implements TitleViewListener {

        @Override
        public void onLeftClicked() {

        }

        @Override
        public void onRightClicked() {

        }

        @Override
        public void onTitleClicked() {

        }

        @Override
        public void onLeft1Clicked() {

        }

        @Override
        public void onRight1Clicked() {

        }
    }
}
