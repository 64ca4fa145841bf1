/*
 * Shows a hint bubble whose width is 85% of the screen, with the given text and a pointer image
 * that is lined up with an anchor view. The constructor steps run in a fixed order. The content
 * view must be set before the root is measured, and the child views must be found before listeners
 * or text are attached. Tapping the detail text turns the stored scheme into an Intent through
 * SchemeDispatcher, starts it and dismisses the popup. The close button only dismisses.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class AFCoinsHintPopupWindow extends PopupWindow implements View.OnClickListener{

    private int mPopupWidth;
    private int mPopupHeight;

    private View rootView;

    private TextView mTipsTextView;
    private TextView mDetailTextView;
    private ImageButton mCloseImg;
    private ImageView mImgDown;
    private String mContent;
    private String mScheme;
    private Context mContext;

    public AFCoinsHintPopupWindow(Context mContext, String content, String scheme){
        super(mContext);
        this.mContext = mContext;
        this.mContent = content;
        this.mScheme = scheme;

        // Inflated with no parent, so the root has no layout params yet. Its size comes only from
        // the measure pass in initData.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.popup_coins_hint, null);

        // Order matters: initViews must run before initListener and setupViews, because both read
        // the view fields it fills.
        initPopup();
        initData();
        initViews();
        initListener();
        setupViews();
    }

    private void initPopup() {
        setFocusable(true);
        setTouchable(true);
        // A non-null background, together with setOutsideTouchable, lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        // Example: on a screen 1080 px wide, the popup is 918 px wide.
        setWidth((int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(rootView);
    }

    private void initData() {
        // measure(0, 0) passes UNSPECIFIED for both sides, so the height is the content's natural
        // height and is not tied to the popup width. showUp uses this height.
        rootView.measure(0, 0);
        mPopupHeight = rootView.getMeasuredHeight();
        mPopupWidth = rootView.getMeasuredWidth();
    }

    private void initViews()
    {
        mTipsTextView = (TextView)rootView.findViewById(R.id.tips_txt);
        mDetailTextView = (TextView)rootView.findViewById(R.id.detail_txt);
        mCloseImg = (ImageButton)rootView.findViewById(R.id.close_img);
        mImgDown = (ImageView)rootView.findViewById(R.id.img_down);
    }

    private void initListener() {
        mDetailTextView.setOnClickListener(this);
        mCloseImg.setOnClickListener(this);

        // No branch in onClick matches this id, so a tap on the background is consumed without
        // dismissing the popup.
        rootView.findViewById(R.id.parent).setOnClickListener(this);
    }

    private void setupViews()
    {
        mTipsTextView.setText(mContent);
    }

    public void showUp(View v) {
        int x = (int)v.getX();
        int offset = 0;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImgDown.getLayoutParams();
        // getX is relative to the anchor's parent, not the screen. Example: x = 100 at density 2
        // gives a margin of 140 px.
        params.leftMargin = x + CommonUtils.dpToPx(mContext, 20.0F);
        mImgDown.setLayoutParams(params);

        int[] locations = new int[2];
        v.getLocationOnScreen(locations);
        // The popup is placed at the left edge of the screen. Its top is the anchor's screen top
        // minus the popup height minus half the anchor height. Example: 800 - 300 - 30 = 470.
        showAtLocation(v, Gravity.NO_GRAVITY, offset, locations[1] - mPopupHeight - v.getHeight() / 2);
    }

     public void showDownAtLocation(View v)
    {
        int[] locations = new int[2];
        v.getLocationOnScreen(locations);
        // The popup starts 60 dp left of the anchor and overlaps the anchor's bottom edge by 8 dp.
        showAtLocation(v, Gravity.NO_GRAVITY, locations[0] - CommonUtils.dpToPx(mContext, 60.0F), locations[1] + v.getHeight() - CommonUtils.dpToPx(mContext, 8.0F));
    }

    public void showDown(View anchorView)
    {
        showAsDropDown(anchorView);
    }

    @Override
    public void onClick(View view)
    {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.close_img)
        {
            dismiss();
        }
        else if (id == R.id.detail_txt)
        {
            // If the scheme gives no Intent, nothing is launched, but the popup is still
            // dismissed.
            Intent intent = SchemeDispatcher.dealScheme(mContext, mScheme, null, false);
            if(intent != null)
            {
                mContext.startActivity(intent);
            }
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
