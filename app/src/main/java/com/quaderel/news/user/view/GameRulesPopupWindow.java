/*
 * Shows the game rules layout in a popup that is closed by its close image or by a touch outside
 * it. The constructor inflates the layout, then configures the window, looks up the close image
 * and wires its click listener, in that order. initViews and initListener need the inflated root
 * to exist first.
 */
package com.quaderel.news.user.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quaderel.news.R;
import com.quaderel.news.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class GameRulesPopupWindow extends PopupWindow implements View.OnClickListener {

    private View mRootView;
    private Context mContext;
    private ImageView mCloseImg;

    public GameRulesPopupWindow(Context context) {
        super(context);

        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_game_rules, null);

        initPopup();
        initViews();
        initListener();
    }

    private void initPopup() {
        setFocusable(true);
        setTouchable(true);
        // The background drawable, together with outside touch enabled, lets a tap outside the
        // popup dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        // Width is 85% of the screen width, e.g. 918 px on a 1080 px display; height is a fixed
        // 280 dp.
        setWidth((int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85));
        setHeight(CommonUtils.dip2px(mContext, 280.0F));

        setContentView(mRootView);
    }

    private void initViews() {
        mCloseImg = (ImageView) mRootView.findViewById(R.id.close_img);
    }

    private void initListener() {
        mCloseImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.close_img) {
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
