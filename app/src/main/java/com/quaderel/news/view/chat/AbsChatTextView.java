/*
 * Base chat row that binds a MessageModel to an avatar image and a styled text line, and forwards
 * clicks on the avatar, user name and text to an IChatViewListener. Inflation triggers initView,
 * which looks up views by ids that the subclass supplies. setupView sets the avatar, then builds
 * the content as HTML with a colored name prefix, linkifies it through HtmlTextUtils, and inserts
 * gender and host icons as image spans after the name. The avatar and the text view each keep
 * their last input in their view tag, so rebinding the same data skips the work.
 */
package com.quaderel.news.view.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.model.MessageModel;
import com.quaderel.news.util.CenteredImageSpanLegacy;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.HtmlTextUtils;
import com.quaderel.news.util.LocaleUtils;
import com.quaderel.news.util.MmkvPrefs;
import com.quaderel.news.view.TextViewFixTouchConsume;

public abstract class AbsChatTextView extends RelativeLayout implements View.OnClickListener, IChatView {
    protected ImageView mHeadImageView;
    protected TextView mContentTextView;
    protected IChatViewListener mIChatViewListener;
    protected MessageModel mMessageModel;
    private int mContentTextViewColor;
    private View mRootView;
    /**
     * Context passed to the constructor; it is used to load the icon drawables and to convert dp
     * to pixels for the spans.
     */
    private Context mContext;


    public abstract int getHeadImageViewResId();

    public abstract int getContentTextViewResId();

    public abstract int getUserNameTextViewResId();

    public abstract int getRootViewResID();

    public abstract int getContentTextViewColor(MessageModel message);

    /**
     * Chooses the name color in setupContent and is passed on to every linkify call.
     */
    public abstract boolean isSender();

    public AbsChatTextView(Context context) {
        super(context);
        this.mContext=context;
    }

    public AbsChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
    }

    public AbsChatTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext=context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding views here rather than in the constructor ensures the child views from XML exist
        // when findViewById runs.
        initView();
    }

    protected void initView() {
        mHeadImageView = (ImageView) findViewById(getHeadImageViewResId());
        mContentTextView = (TextView) findViewById(getContentTextViewResId());
        // Both listeners point to this view's onClick, which dispatches by view id; the user-name
        // id is not given a listener here.
        mHeadImageView.setOnClickListener(this);
        mContentTextView.setOnClickListener(this);

        // The root view is where setupContent sets or clears the highlighted background for host
        // messages.
        mRootView = findViewById(getRootViewResID());
    }

    @Override
    public void setupView(MessageModel message) {
        if (message == null)
            return;

        mMessageModel = message;
        setupHead(message.avatar);
        setupContent(message);
    }

    /**
     * 返回接收者 背景
     */
    public int getReceiverContentViewBackground(int versionType) {
        // Maps style versions 0 to 5 to their own drawables; any other value gets the same
        // drawable as version 0.
        switch (versionType) {
            case 0:
                return R.drawable.shape_textlive_bg;
            case 1:
                return R.drawable.chat_v_btn;
            case 2:
                return R.drawable.chat_v2_other_btn;
            case 3:
                return R.drawable.chat_v3_other_btn;
            case 4:
                return R.drawable.chat_v4_other_btn;
            case 5:
                return R.drawable.chat_v5_other_btn;
            default:
                return R.drawable.shape_textlive_bg;
        }

    }


    /**
     * 返回接收者 内容字体 颜色
     */
    public int getReceiverContentTextViewColor(int versionType) {
        int envaColor;
        // Versions 0 and 1 and any unknown value share one color; versions 2 through 5 share the
        // other.
        switch (versionType) {
            case 0:
                envaColor = 0xff555555;
                break;
            case 1:
                envaColor = 0xff555555;
                break;
            case 2:
                envaColor = 0xff333333;
                break;
            case 3:
                envaColor = 0xff333333;
                break;
            case 4:
                envaColor = 0xff333333;
                break;
            case 5:
                envaColor = 0xff333333;
                break;
            default:
                envaColor = 0xff555555;
                break;

        }
        return envaColor;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Ids are compared in this order, so the first matching role wins; avatar and user-name
        // clicks both report onHeadClicked, and text clicks report onContentClicked.
        if (id == getHeadImageViewResId()) {
            if (mIChatViewListener != null)
                mIChatViewListener.onHeadClicked(v, mMessageModel);
        } else if (id == getUserNameTextViewResId()) {
            if (mIChatViewListener != null)
                mIChatViewListener.onHeadClicked(v, mMessageModel);
        } else if (id == getContentTextViewResId()) {
            if (mIChatViewListener != null)
                mIChatViewListener.onContentClicked(v, mMessageModel);
        }
    }

    /**
     * 设置头像
     */
    public void setupHead(String head) {
        if (mHeadImageView == null)
            return;

        final String tag = (String) mHeadImageView.getTag();
        // The tag holds the last avatar string that was set, so a repeat of it, or null when
        // nothing was set before, skips reloading the image.
        if (!TextUtils.isEmpty(tag) && tag.equals(head) || tag == null && head == null)
            return;

        mHeadImageView.setImageURI(CommonUtils.parseUri(head));
        mHeadImageView.setTag(head);
    }

    /**
     * 设置内容
     */
    public void setupContent(String content) {

    }


    public void setupContent(MessageModel message) {
        if (mContentTextView == null)
            return;

        // formatMessage's result is the text shown after the name; null is treated as empty.
        String mContent = CommonUtils.formatMessage(message.message);
        if (mContent == null) {
            mContent = "";
        }
        /**
         * 添加缓存
         */
        final String tag = (String) mContentTextView.getTag();
        // The key joins text, name, gender and role because each changes the rendered line; for
        // example, the same text from a different user still rebuilds.
        final String cacheKey = mContent + "\n" + message.userName + "\n" + message.gender + "\n" + message.role_type;
        // Skips the rebuild when the content, name, gender and role equal the cached tag, or when
        // both tag and content are empty.
        if (!TextUtils.isEmpty(tag) && tag.equals(cacheKey) || TextUtils.isEmpty(tag) && TextUtils.isEmpty(mContent))
            return;

        if (TextUtils.isEmpty(mContent)) {
            mContentTextView.setText("");
            // Empty content hides the whole line, name included; the key is still stored as the
            // tag below.
            mContentTextView.setVisibility(View.GONE);
        } else {
            // Sender rows and other rows get different name colors.
            String mSenderColor = isSender() ? "#16B13A" : "#468ccf";
            String mUsername = message.userName;
            String mSeparator = " : ";
            // The separator is padded with ideographic spaces to leave room for the icons that
            // later replace characters right after the name: two for gender plus host, one for
            // either alone, and none otherwise.
            if (!TextUtils.isEmpty(message.gender) && ("male".equals(message.gender) || "female".equals(message.gender))
                    && !TextUtils.isEmpty(message.role_type) && "1".equals(message.role_type)) {
                mSeparator = "　　 : ";
            } else if ((!TextUtils.isEmpty(message.gender) && ("male".equals(message.gender) || "female".equals(message.gender)))
                    || (!TextUtils.isEmpty(message.role_type) && "1".equals(message.role_type))) {
                mSeparator = "　 : ";
            }

            String newContent = "<font color=" + mSenderColor + ">" +
                    mUsername +
                    mSeparator +
                    "</font>" + (TextUtils.isEmpty(message.role_type) ? "" : "1".equals(message.role_type) ? "<br/>" : "") + mContent;
            // Only messages with white equal to "1" use the stored link-type preference to pick a
            // URI scheme for their links; all other messages take the context-based path.
            if (!TextUtils.isEmpty(message.white) && message.white.equals("1")) {

                String linkType = MmkvPrefs.getChatLinkType(getContext());
                if ("h5".equals(linkType)) {
                    HtmlTextUtils.linkifyWithScheme(mContentTextView, mIChatViewListener, message, newContent, "quaderel:///url/",isSender());
                } else if ("browser".equals(linkType)) {
                    if (MmkvPrefs.isChatFakeBrowser(getContext())) {
                        HtmlTextUtils.linkifyWithScheme(mContentTextView, mIChatViewListener, message, newContent, "quaderel:///fake_browser/",isSender());
                    } else {
                        HtmlTextUtils.linkifyWithScheme(mContentTextView, mIChatViewListener, message, newContent, "quaderel:///system_browser/",isSender());
                    }
                } else {
                    // With no stored link type, or an unknown one, the content is linkified as for
                    // a regular message.
                    HtmlTextUtils.linkifyWithContext(getContext(), mIChatViewListener, mContentTextView, message, newContent, isSender());
                }

            } else {
                HtmlTextUtils.linkifyWithContext(getContext(), mIChatViewListener, mContentTextView, message, newContent, isSender());
            }

            // Records whether a gender icon occupies the character after the name, so that the
            // host icon can shift one place right.
            boolean isSpan = false;

            if ((!TextUtils.isEmpty(message.gender) && "male".equals(message.gender)) || "female".equals(message.gender)) {
                isSpan = true;
                Drawable drawable = null;
                if ("male".equals(message.gender)) {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_gender_male);

                } else if ("female".equals(message.gender)) {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_gender_female);
                }
                // The builder wraps the text that linkify just set, so the link spans it added are
                // carried over.
                SpannableStringBuilder spannableString = new SpannableStringBuilder(mContentTextView.getText());
                if (drawable != null) {
                    int size = CommonUtils.dp2px(mContext, 10);
                    int left = CommonUtils.dp2px(mContext, 2);
                    int up = CommonUtils.dp2px(mContext, 1);
                    // The icon is 10dp square, drawn 2dp right and 1dp down inside its span.
                    drawable.setBounds(left, up, left + size, up + size);// 这里设置图片的大小
                    CenteredImageSpanLegacy imageSpan = new CenteredImageSpanLegacy(drawable);
                    // Replaces the single character at index mUsername.length(); for name "Ann"
                    // the icon lands on index 3, the first padding space of the separator.
                    spannableString.setSpan(imageSpan, mUsername.length(), mUsername.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // 设置图片
                    mContentTextView.setText(spannableString);
                }
            }


            // 设置图标 直播
            if (!TextUtils.isEmpty(message.role_type) && "1".equals(message.role_type)) {
                // Host rows get a highlighted background; the else branch clears it when the same
                // view is rebound to a non-host message.
                mRootView.setBackgroundResource(R.drawable.bg_chat_living_hot);
                SpannableStringBuilder spannableString = new SpannableStringBuilder(mContentTextView.getText());
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_living_host);
                int size = CommonUtils.dp2px(mContext, 14);
                int left = CommonUtils.dp2px(mContext, 2);
                int up = CommonUtils.dp2px(mContext, 1);
                drawable.setBounds(left, up, left + size, up + size);// 这里设置图片的大小
                CenteredImageSpanLegacy imageSpan = new CenteredImageSpanLegacy(drawable);
                int start = mUsername.length();
                // With a gender icon present the host icon moves one place right; for "Ann" it
                // covers index 4, otherwise index 3.
                spannableString.setSpan(imageSpan, start + (isSpan ? 1 : 0), start + (isSpan ? 1 : 0) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 设置图片
                mContentTextView.setText(spannableString);
            } else {
                mRootView.setBackgroundResource(0);
            }
            // Installs the link movement method on each rebuild, after all spans are in place, so
            // touches on the link spans are handled.
            mContentTextView.setMovementMethod(new TextViewFixTouchConsume.LocalLinkMovementMethod());
            mContentTextView.setVisibility(View.VISIBLE);
        }
        // The tag is written even for empty content, so the next bind with the same data returns
        // early.
        mContentTextView.setTag(cacheKey);
        // setTextDirection exists only from API 17, so older devices keep their default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (LocaleUtils.isRtlLayout()) {
                mContentTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
            } else {
                mContentTextView.setTextDirection(View.TEXT_DIRECTION_LTR);
            }
        }
    }

    /**
     * 设置头像点击事件
     */
    public void setHeadImageViewClickListener(OnClickListener listener) {
        // Replaces the listener set in initView, so avatar clicks then bypass onClick and
        // onHeadClicked.
        if (mHeadImageView != null)
            mHeadImageView.setOnClickListener(listener);
    }

    public TextView getContentView() {
        return mContentTextView;
    }

    @Override
    public void setChatViewListener(IChatViewListener listener) {
        mIChatViewListener = listener;
    }

    public void setContentTextViewColor(int color) {
        this.mContentTextViewColor = color;
    }
}
