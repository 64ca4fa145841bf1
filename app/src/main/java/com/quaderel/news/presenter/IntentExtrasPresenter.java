/*
 * Reads Intent extras so that a null intent or a BadParcelableException gives null or false
 * instead of an exception. hasExtraFlag also turns any other Throwable into false, so false can
 * mean missing or unreadable.
 */
package com.quaderel.news.presenter;

import android.content.Intent;
import android.os.BadParcelableException;

import com.quaderel.news.contract.IntentParserContract;
import com.quaderel.news.mvp.base.core.BasePresenter;

public class IntentExtrasPresenter extends BasePresenter<IntentParserContract.ParserPresenter> implements IntentParserContract.IntentParser {
    public IntentExtrasPresenter(String url) {
        super(url);
    }

    @Override
    public String readExtra(Intent intent, String flag) {
        if (intent == null) {
            return null;
        }
        try {
            // Reading an extra unparcels the extras bundle, which can throw BadParcelableException
            // when it holds classes that cannot be loaded.
            return intent.getStringExtra(flag);
        } catch (BadParcelableException ex) {
            return null;
        }
    }

    @Override
    public boolean hasExtraFlag(Intent intent, String flag) {
        if (intent == null) {
            return false;
        }
        try {
            return intent.hasExtra(flag);
        } catch (BadParcelableException ex) {
            return false;
        } catch (Throwable ex) {
            return false;
        }
    }
}
