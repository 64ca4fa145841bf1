package com.quaderel.news.mvp.base.core;

/**
 * 功能：提供基础类方法
 */

public interface MvpView {
    /**
     * 显示提示
     */
    public void showMessageToast(int resId);

    /**
     * 显示提示
     */
    public void showMessageToast(String message);
}
