/*
 * A clickable channel tile made of a square icon frame with a circular background, an inner icon,
 * a selection mark and a name. init inflates the layout and sizes the frame and icon once from the
 * screen width. setData switches between the selected and unselected look and stores the model.
 * onClick passes that model, together with this tile, to the listener.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.model.FeedDataListModel;
import com.quaderel.news.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class FeedAddItemView extends RelativeLayout implements View.OnClickListener {

    private ImageView mIcon;
    private ImageView mMark;
    private TextView mName;
    private FrameLayout mIconLayout;
    private int innerSize;
    private int outerSize;

    public FeedAddItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FeedAddItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeedAddItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.item_subscription_gridview, this);
        mIcon = (ImageView) findViewById(R.id.icon);
        mMark = (ImageView) findViewById(R.id.mark);
        mIconLayout = (FrameLayout) findViewById(R.id.icon_layout);
        mName = (TextView) findViewById(R.id.name);
        // The frame side is the smaller of dip2px(100) and a quarter of the screen width minus
        // dip2px(30), and the icon side is 3/5 of it. On a 1080px screen where dip2px gives 300
        // and 90, 1080 / 4 - 90 = 180 is below 300. The frame is then 180 and the icon 180 * 3 / 5
        // = 108.
        int sizeTmp = CommonUtils.dip2px(getContext(), 100);
        int baseOuterSize = getContext().getResources().getDisplayMetrics().widthPixels / 4 - CommonUtils.dip2px(getContext(), 30);
        outerSize = sizeTmp > baseOuterSize ? baseOuterSize : sizeTmp;
        innerSize = outerSize * 3 / 5;
        RelativeLayout.LayoutParams relativeLayoutParams = (LayoutParams) mIconLayout.getLayoutParams();
        relativeLayoutParams.height = outerSize;
        relativeLayoutParams.width = outerSize;

        mIconLayout.setLayoutParams(relativeLayoutParams);

        FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) mIcon.getLayoutParams();
        iconParams.height = innerSize;
        iconParams.width = innerSize;
        mIcon.setLayoutParams(iconParams);

        FrameLayout.LayoutParams markParams = (FrameLayout.LayoutParams) mMark.getLayoutParams();
        mMark.setLayoutParams(markParams);

        setOnClickListener(this);
    }

    private FeedDataListModel mData;

    public void setOnFeedClickListener(OnFeedClickListener onFeedClickListener) {
        this.onFeedClickListener = onFeedClickListener;
    }

    private OnFeedClickListener onFeedClickListener;

    /**
     * model must be non-null, since its fields are read directly.
     */
    public void setData(FeedDataListModel model) {
        mData = model;
        // Selected tiles get the filled background, a visible mark and the title color. Others get
        // the plain background, a hidden mark and a fixed opaque grey.
        if (model.isSelect) {
            mIconLayout.setBackgroundResource(R.drawable.subscription_item_circle_bg1);
            mMark.setVisibility(View.VISIBLE);
            mName.setTextColor(getContext().getResources().getColor(R.color.title));
        } else {
            mIconLayout.setBackgroundResource(R.drawable.subscription_item_circle_bg);
            mMark.setVisibility(View.GONE);
            mName.setTextColor(0xff8c9399);
        }
        mName.setText(model.name);
        // An empty avatar leaves whatever image the icon already shows.
        if (!TextUtils.isEmpty(model.avatar)) {
            mIcon.setImageURI(CommonUtils.getImageUri(model.avatar));
        }
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the listener call for click instrumentation; with no
        // listener the click does nothing else.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (onFeedClickListener != null) {
            onFeedClickListener.onClick(FeedAddItemView.this, mData);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Receives the clicked tile together with the model it was last bound to.
     */
    public interface OnFeedClickListener {
        void onClick(FeedAddItemView feedAddItemView, FeedDataListModel model);
    }

}
