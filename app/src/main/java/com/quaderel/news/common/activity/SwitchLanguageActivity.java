/*
 * Shows the server's language list and applies the user's pick. The screen opens with an empty
 * adapter, asks the presenter to load, and fills the list in onDataResponse. A tap in the adapter
 * reaches onClick, which stores the new language, uploads it with the device info, posts the
 * change and closes.
 */
package com.quaderel.news.common.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quaderel.news.R;
import com.quaderel.news.adapter.SwitchLanguageAdapter;
import com.quaderel.news.common.contract.SwitchLanguageContract;
import com.quaderel.news.common.presenter.LanguagePresenter;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.entity.SwitchLanguageEntity;
import com.quaderel.news.entity.SwitchLanguageItemEntity;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.util.LocaleUtils;
import com.quaderel.news.util.MmkvPrefs;
import com.quaderel.news.view.TitleView;
import com.alnodor.news.core.event.LanguageChangedEvent;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * The language / region list (opened from the side menu's language entry): the server's
 * locations with the current one ticked. Choosing one makes it the app language, reports it to
 * the server as the user's choice and tells the open screens through LanguageChangedEvent.
 */
public class SwitchLanguageActivity extends LeftRightActivity<SwitchLanguageContract.View2, SwitchLanguageContract.Presenter>
        implements SwitchLanguageContract.View2, SwitchLanguageAdapter.OnItemClickListener {
    private SwitchLanguageAdapter mAdapter;

    @Override
    public SwitchLanguageContract.Presenter createMvpPresenter() {
        return new LanguagePresenter(getRequestTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_switch_language);
        TitleView titleView = (TitleView) findViewById(R.id.language_title);
        titleView.setLeftButton(getString(R.string.common_back));
        titleView.setTitle(getString(R.string.common_language));
        titleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.language_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list and the current language as its selection, so
        // nothing is listed until the first response arrives.
        mAdapter = new SwitchLanguageAdapter(this, this, new ArrayList<SwitchLanguageItemEntity>(),
                LocaleUtils.getAppLanguage(this));
        list.setAdapter(mAdapter);
        // The presenter answers through onDataResponse; isCache and hasError are not consulted
        // there, so cached and fresh lists are handled alike.
        getMvpPresenter().load();
    }

    @Override
    public void onDataResponse(SwitchLanguageEntity data, boolean isCache, boolean hasError) {
        // A missing or empty list returns early, so the displayed list and the MMKV copy both keep
        // their previous contents.
        if (data == null || data.data == null || data.data.isEmpty()) {
            return;
        }
        MmkvPrefs.setLanguageList(this, JSON.toJSONString(data.data));
        mAdapter.setEntities(data.data);
        // The selection is read again from the app language rather than kept from onCreate.
        mAdapter.setSelectedLocation(LocaleUtils.getAppLanguage(this));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(SwitchLanguageItemEntity entity) {
        String language = entity.getLocation_code();
        // Picking an empty code or the language already in use only closes the screen; no setting
        // is written and no event is posted.
        if (TextUtils.isEmpty(language) || language.equals(LocaleUtils.getAppLanguage(this))) {
            finish();
            return;
        }
        // AppConfig.referrer and MMKV get the new code before the upload and the event, so both
        // happen after the stored value has changed.
        AppConfig.referrer = language;
        MmkvPrefs.setLocalLanguage(this, language);
        MmkvPrefs.setIsUserSetLanguage(this, true);
        AppJobService.requestDeviceInfoUpload(this, true, language, MmkvPrefs.getPushRegisterId(this));
        EventBus.getDefault().post(new LanguageChangedEvent());
        finish();
    }
}
