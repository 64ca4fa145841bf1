/*
 * Subclass of BaseHttpModel that only passes its flag string to the parent.
 */
package com.quaderel.news.model;

import com.quaderel.news.mvp.base.core.BaseHttpModel;

public class BaseSplashModelImpl extends BaseHttpModel {
    private static final String TAG = "BaseSplashModelImpl";

    public BaseSplashModelImpl(String flag) {
        super(flag);
    }
}
