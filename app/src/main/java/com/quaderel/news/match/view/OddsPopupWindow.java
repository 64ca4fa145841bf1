/*
 * Shows a three-option odds picker as a focusable popup that closes on an outside touch. The
 * constructor inflates the layout, configures the window, then wires the three text options to
 * this class as the shared click listener. A click recolors the chosen option and passes index 0,
 * 1 or 2 to the caller's listener, then dismisses; the highlight persists while the same instance
 * is reused.
 */
package com.quaderel.news.match.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class OddsPopupWindow extends PopupWindow implements View.OnClickListener{
    private View rootView;
    private Context mContext;
    private Resources mRes;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private OnOptionSelectedListener mListener;

    public OddsPopupWindow(Context context, OnOptionSelectedListener l) {
        mListener = l;
        mRes = context.getResources();
        mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_odds, null);
        initPopup();
        initViews();
    }

    private void initPopup() {
        setFocusable(true);
        setTouchable(true);
        // A non-null background is set because PopupWindow needs one on older platform versions
        // for outside touches and back to dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(rootView);
    }

    private void initViews() {
        tv_1 = rootView.findViewById(R.id.tv_1);
        tv_2 = rootView.findViewById(R.id.tv_2);
        tv_3 = rootView.findViewById(R.id.tv_3);
        LinearLayout ll = rootView.findViewById(R.id.linearlayout);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll.getLayoutParams();
        // The params object is changed in place to add a 12dp right margin; no other margin is
        // kept.
        lp.setMargins(0, 0, CommonUtils.dip2px(mContext, 12), 0);

        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // With no listener, a click neither highlights an option nor dismisses the popup.
        if (mListener == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Every option is reset to the normal color first, so only the newly chosen one stays
        // highlighted.
        tv_1.setTextColor(mRes.getColor(R.color.color_txt_normal));
        tv_2.setTextColor(mRes.getColor(R.color.color_txt_normal));
        tv_3.setTextColor(mRes.getColor(R.color.color_txt_normal));
        if (v.getId() == R.id.tv_1) {
            tv_1.setTextColor(mRes.getColor(R.color.title));
            mListener.onOptionSelected(0);
        } else if (v.getId() == R.id.tv_2) {
            tv_2.setTextColor(mRes.getColor(R.color.title));
            mListener.onOptionSelected(1);
        } else if (v.getId() == R.id.tv_3) {
            tv_3.setTextColor(mRes.getColor(R.color.title));
            mListener.onOptionSelected(2);
        }
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(int option);
    }
}
