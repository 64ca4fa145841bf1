/*
 * Fills a horizontal row with one button per tab model, using a centre layout for the first button
 * and a right-hand layout for the rest. The first button starts selected. Each button carries its
 * model's url as its tag, and a shared click listener passes that url to the registered callback,
 * then moves the selection to the clicked button.
 */
package com.quaderel.news.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.model.data.RankingTabModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class DataTabButtonLayout extends LinearLayout {

    private OnDataTabClickListener mListener;

    public DataTabButtonLayout(Context context) {
        super(context);
    }

    public DataTabButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataTabButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DataTabButtonLayout(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // 初始化视图
    public void setupView(List<RankingTabModel> buttonList) {
        // A null or empty list returns before removeAllViews, so any buttons already shown stay in
        // place.
        if (buttonList == null || buttonList.isEmpty()) {
            return;
        }
        removeAllViews();
        // 计算button个数
        int size = buttonList.size();
        if (size == 1) {
            Button button = createButton(buttonList.get(0), R.layout.item_data_title_center);
            if (button == null) {
                return;
            }
            button.setSelected(true);
            addView(button);
        } else {
            // With several tabs the first button is built exactly as in the single-tab case; only
            // the following buttons use the right-hand layout.
            Button button = createButton(buttonList.get(0), R.layout.item_data_title_center);
            if (button == null) {
                return;
            }
            button.setSelected(true);
            addView(button);
            for (int i = 1, for1In = buttonList.size(); i < for1In; i++) {
                button = createButton(buttonList.get(i), R.layout.item_data_title_right);
                if (button == null) {
                    // A null model stops the build there, so buttons after it are not added.
                    return;
                }
                button.setSelected(false);
                addView(button);
            }
        }
    }

    // 创建button并添加点击事件
    private Button createButton(RankingTabModel model, int layoutRes) {
        if (model == null) {
            return null;
        }
        // Passing the layout as parent with attachToRoot false lets the inflated root use
        // LinearLayout params without being added yet; setupView adds it.
        Button button = (Button) LayoutInflater.from(getContext()).inflate(layoutRes, this,
                false);
        button.setText(model.title);
        // The url tag is what the click listener sends to the callback.
        button.setTag(model.url);
        button.setOnClickListener(mOnClickListener);
        return button;
    }

    // 设置点击事件的回调
    public void setListener(OnDataTabClickListener listener) {
        this.mListener = listener;
    }

    public interface OnDataTabClickListener {
        void onClicked(String url);
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Clicking the already-selected button does nothing, and nothing changes when no
            // listener is set or the tag is not a String.
            if (!v.isSelected() && v.getTag() instanceof String && mListener != null) {
                mListener.onClicked((String) v.getTag());
                int count = getChildCount();
                // Every child is deselected first so that exactly the clicked button ends up
                // selected.
                for (int i = 0; i < count; i++) {
                    View view = getChildAt(i);
                    view.setSelected(false);
                }
                v.setSelected(true);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };
}
