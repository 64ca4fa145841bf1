/*
 * Builds a pull-to-refresh header in code as a horizontal row with a loading image and a status
 * text, both anchored to the bottom. Sizes are derived from a 50dp header height that callers can
 * read through getHeaderHeight. updateRefreshStatus switches the loading image on or off by a
 * numeric state.
 */
package com.quaderel.news.match.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.view.ProgressImageView;

/**
 * 自定义头部View
 * 
 */
public class RefreshHeader extends LinearLayout {
	// 显示刷新状态TextView
	private TextView mStatusTextView;
	// 显示进度条
	private ImageView mProgressBar;
	// 头部高度
	private float mHeaderHeight = 0;

	/**
	 * Returns pixels rather than dp, since init stores the dip2px result.
	 */
	public float getHeaderHeight() {
		return mHeaderHeight;
	}

	public RefreshHeader(Context context) {
		this(context, null);
	}

	public RefreshHeader(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RefreshHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		// 设置头部高度为50dp
		mHeaderHeight = CommonUtils.dip2px(context,50);

		LinearLayout.LayoutParams lLp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置自身属性
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setLayoutParams(lLp);
		// The row fills its parent and centers its children horizontally.
		setBackgroundColor(context.getResources().getColor(R.color.all_bg_color));

		mProgressBar = new ProgressImageView(context);

		LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(
				CommonUtils.dip2px(context, 25), CommonUtils.dip2px(context, 25));
		// 设置ProgressBar对齐方式
		progressBarParams.gravity = Gravity.BOTTOM;
		// The bottom margin scales with the header height; at density 3 the header is 150px, so
		// this margin is 20px.
		progressBarParams.bottomMargin = (int) (mHeaderHeight / 7.5);

		mProgressBar.setBackgroundResource(R.drawable.loading_dark);
		addView(mProgressBar, progressBarParams);
		// 初始化STextView并加入到LinearLayout控制器
		mStatusTextView = new TextView(context);
		mStatusTextView.setText(getResources().getString(R.string.loading));
		mStatusTextView.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
				CommonUtils.dip2px(context,100),
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置TextView对齐方式
		statusParams.gravity = Gravity.BOTTOM;
		statusParams.leftMargin = CommonUtils.dip2px(context, 5);
		// The text sits on a smaller margin than the image, 15px against 20px at density 3.
		statusParams.bottomMargin = (int) (mHeaderHeight / 10);
		 mStatusTextView.setGravity(Gravity.CENTER);
		addView(mStatusTextView, statusParams);
	}

	/**
	 * The text is always reset to the loading string, state 2 shows the image and state 3 hides
	 * it, and any other state leaves its visibility unchanged.
	 */
	public void updateRefreshStatus(int newState) {
		mStatusTextView.setText(getResources().getString(R.string.loading));
		if (newState == 2) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
		if (newState == 3) {
			mProgressBar.setVisibility(View.GONE);
		}
	}
}
