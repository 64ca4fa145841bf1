package com.quaderel.news.contract;

import android.content.Intent;

import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

public interface IntentParserContract {

    /**
     * Reads named parameters from an incoming intent.
     */
    interface IntentParser extends MvpPresenter<ParserPresenter> {
        boolean hasIntentParam(Intent intent, String key);
        String getIntentParam(Intent intent, String key);
    }

    /**
     * Declares no methods of its own.
     */
    interface ParserPresenter extends MvpView {

    }
}
