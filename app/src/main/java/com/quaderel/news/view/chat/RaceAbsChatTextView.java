/*
 * Base for live-chat text rows: subclasses supply the view ids and whether the row is the
 * sender's, and this class binds a MessageModel to those views. After XML inflation, initView
 * finds the head, content and root views and makes this class their click listener. setupView then
 * stores the model and fills the avatar and the text. Both fill steps cache what they last drew in
 * the view's tag, so rebinding a reused row with the same data returns early.
 */
package com.quaderel.news.view.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.quaderel.news.view.TextViewFixTouchConsume;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 直播聊天
 */
@NBSInstrumented
public abstract class RaceAbsChatTextView extends RelativeLayout implements View.OnClickListener, IChatView {
    protected ImageView mHeadImageView; // 头部
    protected TextView mContentTextView; // 内容

    protected IChatViewListener mIChatViewListener;
    /**
     * Last model given to setupView and handed back with every click callback; it stays null until
     * the first non-null bind.
     */
    protected MessageModel mMessageModel;

    private View mRootView;
    private int mContentTextViewColor;
    private Context mContext;

    public RaceAbsChatTextView(Context context) {
        super(context);
        mContext = context;
    }

    public RaceAbsChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public RaceAbsChatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public abstract int getHeadImageViewResId();

    public abstract int getContentTextViewResId();

    public abstract int getUserNameTextViewResId();

    public abstract int getContentTextViewColor(MessageModel MessageModel);

    public abstract int getRootViewResID();

    public abstract boolean isSender();

    @Override
    protected void onFinishInflate() {
        // initView runs only here, so a row built in code without inflating children keeps null
        // fields; setupHead and setupContent check for that.
        super.onFinishInflate();
        initView();
    }

    protected void initView() {
        // The layout must contain views with the ids the subclass returns, because the head and
        // content views get listeners without a null check.
        mHeadImageView = (ImageView) findViewById(getHeadImageViewResId());
        mContentTextView = (TextView) findViewById(getContentTextViewResId());
        mHeadImageView.setOnClickListener(this);
        mContentTextView.setOnClickListener(this);
        mRootView = findViewById(getRootViewResID());
    }

    @Override
    public void setupView(MessageModel MessageModel) {
        if (MessageModel == null) {
            return;
        }

        mMessageModel = MessageModel;
        setupHead(MessageModel.avatar);
        setupContent(MessageModel);
    }
	/* setup */

    public int getReceiverContentViewBackground(int medal) {
        // Medal 0 to 5 each pick a drawable; any other value, negative included, gets
        // shape_textlive_bg, the same as medal 0.
        int backgroundId = R.drawable.shape_textlive_bg;
        switch (medal) {
            case 0:
                backgroundId = R.drawable.shape_textlive_bg;
                break;
            case 1:
                backgroundId = R.drawable.chat_v_btn;
                break;
            case 2:
                backgroundId = R.drawable.chat_v2_other_btn;
                break;
            case 3:
                backgroundId = R.drawable.chat_v3_other_btn;
                break;
            case 4:
                backgroundId = R.drawable.chat_v4_other_btn;
                break;
            case 5:
                backgroundId = R.drawable.chat_v5_other_btn;
                break;
            default:
                backgroundId = R.drawable.shape_textlive_bg;
                break;
        }
        return backgroundId;
    }

    /* click */

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Ids are matched against the subclass getters, so each layout can use its own ids. If
        // setHeadImageViewClickListener replaces this listener, head clicks no longer reach this
        // method.
        if (id == getHeadImageViewResId()) {
            if (mIChatViewListener != null) {
                mIChatViewListener.onHeadClicked(v, mMessageModel);
            }
        } else if (id == getUserNameTextViewResId()) {
            if (mIChatViewListener != null) {
                mIChatViewListener.onHeadClicked(v, mMessageModel);
            }
        } else if (id == getContentTextViewResId()) {
            if (mIChatViewListener != null) {
                mIChatViewListener.onContentClicked(v, mMessageModel);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /* head */

    public void setupHead(String url) {
        if (mHeadImageView == null) {
            return;
        }
        // The tag holds the last URL shown and is cast to String, so nothing else may be stored in
        // the head view's tag.
        String tag = (String) mHeadImageView.getTag();

        // Skips the reload when url equals the tag (both "a.jpg") or when both are null. An empty
        // url is never skipped, because an empty tag fails the first test and is not null.
        if ((!TextUtils.isEmpty(tag) && tag.equals(url)) || (tag == null && url == null)) {
            return;
        }

        mHeadImageView.setImageURI(CommonUtils.parseUri(url));
        mHeadImageView.setTag(url);
    }

    public void setHeadImageViewClickListener(View.OnClickListener listener) {
        if (mHeadImageView != null) {
            mHeadImageView.setOnClickListener(listener);
        }
    }
    /* content */

    public void setupContent(MessageModel MessageModel) {
        if (mContentTextView == null) {
            return;
        }
        String messageStr = CommonUtils.formatMessage(MessageModel.message);
        if (messageStr == null) {
            messageStr = "";
        }

        String tag = (String) mContentTextView.getTag();
        // A change in role, name or formatted text forces a redraw; for role "0", name "u1" and
        // text "hi" the key is "0:u1:hi".
        String tagKey = MessageModel.role_type + ":" + MessageModel.userName + ":" + messageStr;

        // The same content
        if ((!TextUtils.isEmpty(tag) && tag.equals(tagKey)) || (TextUtils.isEmpty(tag) && TextUtils.isEmpty(messageStr))) {
            return;
        }

        if (TextUtils.isEmpty(messageStr)) {
            mContentTextView.setText("");
            mContentTextView.setVisibility(GONE);
        } else {
            // Role type "2" shows plain "name : message" in one fixed color; every other role is
            // built as HTML.
            if (!TextUtils.isEmpty(MessageModel.role_type) && "2".equals(MessageModel.role_type)) {
                mContentTextView.setText(MessageModel.userName + " : " + messageStr);
                mContentTextView.setTextColor(Color.parseColor("#2eff5f"));
            } else {
                String nickColorHex = "#ffec4d";
                if (isSender()) {
                    nickColorHex = "#fe8eff";
                }
                String whiteColorHex = "#ffffff";
                // The name is HTML-escaped, so after parsing it has its original length again.
                // Role "1" adds a line break so the message starts on its own line.
                messageStr = "<font color=" + nickColorHex + ">" + TextUtils.htmlEncode(String.valueOf(MessageModel.userName)) + " : </font>" + (!TextUtils.isEmpty(MessageModel.role_type) && "1".equals(MessageModel.role_type) ? "<br/>" : "") + "<font color=" + whiteColorHex + ">" + messageStr + "</font>";
                mContentTextView.setText(Html.fromHtml(messageStr));
            }

            // Only role "1" gets the bg_chat_living_hot background; other roles clear it, which
            // matters when a reused row last showed role 1.
            if(!TextUtils.isEmpty(MessageModel.role_type) && "1".equals(MessageModel.role_type)) {
                mRootView.setBackgroundResource(R.drawable.bg_chat_living_hot);
                SpannableStringBuilder style = new SpannableStringBuilder(mContentTextView.getText());
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_living_host);
                int drawableSize = CommonUtils.dip2px(mContext, 14.0f);
                int marginSize = CommonUtils.dip2px(mContext, 2.0f);
                int vPadding = CommonUtils.dip2px(mContext, 1.0f);
                // Bounds run from (2dp, 1dp) to (16dp, 15dp): a 14dp icon shifted 2dp right and
                // 1dp down.
                drawable.setBounds(marginSize, vPadding, drawableSize + marginSize, drawableSize + vPadding);
                CenteredImageSpanLegacy imageSpan = new CenteredImageSpanLegacy(drawable);
                // The span covers the one character at index userName.length(), which is the space
                // after the name. For "u1 : " index 2 is that space, so the text reads "u1", the
                // icon, then ": ".
                int textLength = MessageModel.userName.length();
                style.setSpan(imageSpan,textLength, textLength + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mContentTextView.setText(style);
            } else {
                mRootView.setBackgroundResource(0);
            }

            // Set on every non-empty bind so clickable spans in the text respond to touches.
            mContentTextView.setMovementMethod(new TextViewFixTouchConsume.LocalLinkMovementMethod());
            mContentTextView.setVisibility(VISIBLE);
        }
        mContentTextView.setTag(tagKey);
    }

    public void setupContent(String contentStr) {

    }

    public TextView getContentView() {
        return mContentTextView;
    }

    @Override
    public void setChatViewListener(IChatViewListener IChatViewListener) {
        mIChatViewListener = IChatViewListener;
    }

    public void setContentTextViewColor(int color) {
        mContentTextViewColor = color;
    }

    public int getReceiverContentTextViewColor(int messageType) {
        // Values 0, 1 and any unmatched value give 0xFF555555; 2 to 5 give 0xFF333333. The
        // receiver subclasses pass MessageModel.medal here.
        int color = 0xFF555555;
        switch (messageType) {
            case 0:
                color = 0xFF555555;
                break;
            case 1:
                color = 0xFF555555;
                break;
            case 2:
                color = 0xFF333333;
                break;
            case 3:
                color = 0xFF333333;
                break;
            case 4:
                color = 0xFF333333;
                break;
            case 5:
                color = 0xFF333333;
                break;
        }
        return color;
    }

}
