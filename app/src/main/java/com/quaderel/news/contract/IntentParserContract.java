/*
 * Declares an MVP pair: IntentParser is the presenter, which checks for and reads an intent extra
 * by flag, and ParserPresenter is its view, adding nothing to MvpView.
 */
package com.quaderel.news.contract;

import android.content.Intent;

import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

public interface IntentParserContract {

    interface IntentParser extends MvpPresenter<ParserPresenter> {
        boolean hasExtraFlag(Intent intent, String flag);
        String readExtra(Intent intent, String flag);
    }

    interface ParserPresenter extends MvpView {

    }
}
