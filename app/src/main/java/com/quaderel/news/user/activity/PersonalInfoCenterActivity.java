/*
 * Opens a profile from the link's id and shows the link's username and avatar at once, then
 * replaces them with what loadProfile returns. PersonalInfoCenterTitleListener shows or hides the
 * toolbar title as the header name view reports, and PersonalInfoCenterToolbarFitter adjusts the
 * toolbar after layout. Both helpers reach the package-private titleTextView and toolbar fields.
 * The page below is a single PersonalNewsFragment for the same user.
 */
package com.quaderel.news.user.activity;

import android.os.Bundle;
import android.support.design.widget.FloatingTextView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.common.contract.ProfileContract;
import com.quaderel.news.common.fragment.PersonalNewsFragment;
import com.quaderel.news.common.presenter.ProfilePresenter;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.entity.ProfileEntity;
import com.quaderel.news.entity.ProfileUser;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.user.adapter.FragmentArrayPagerAdapter;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.view.UnifyImageView;
import com.alnodor.news.core.scheme.PersonalInfoScheme;
import com.android.volley2.error.VolleyError;

/**
 * A user's personal centre (af://personal_info): avatar and name over the user's posts. The
 * name moves into the toolbar once the header has scrolled away; on one's own centre the edit
 * button opens UserInfoEditActivity.
 */
public class PersonalInfoCenterActivity extends LeftRightActivity<ProfileContract.View2, ProfileContract.Presenter>
        implements ProfileContract.View2, View.OnClickListener {
    /**
     * Package-private so the title listener and toolbar fitter can read these views. Both are
     * assigned in onCreate before either helper is created.
     */
    View titleTextView;
    View toolbar;
    private PersonalInfoScheme mScheme;

    @Override
    public ProfileContract.Presenter createMvpPresenter() {
        return new ProfilePresenter(getRequestTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScheme = (PersonalInfoScheme) new PersonalInfoScheme.Builder().build().parseIntent(getIntent());
        // The id is required because it keys the profile request, the posts page and the
        // own-profile check.
        if (mScheme == null || TextUtils.isEmpty(mScheme.id)) {
            finish();
            return;
        }
        setContentView(R.layout.user_activity_personal_info);
        toolbar = findViewById(R.id.user_toolbar);
        titleTextView = findViewById(R.id.user_toolbar_title);
        FloatingTextView name = (FloatingTextView) findViewById(R.id.user_name);
        // Falls back to the id when the link carries a null username, so the header has text
        // before the profile loads.
        String username = mScheme.username != null ? mScheme.username : mScheme.id;
        name.setText(username);
        ((TextView) titleTextView).setText(username);
        name.setListener(new PersonalInfoCenterTitleListener(this));
        ((UnifyImageView) findViewById(R.id.user_head)).setImageURI(mScheme.avatar);
        findViewById(R.id.user_back).setOnClickListener(this);
        View edit = findViewById(R.id.user_edit);
        UserEntity me = CommonUtils.getCurrentUser(this);
        // Edit shows only when someone is signed in and the link's id equals that user's id as a
        // string. For example, id "42" matches getId() 42.
        edit.setVisibility(me != null && mScheme.id.equals(String.valueOf(me.getId())) ? View.VISIBLE : View.GONE);
        edit.setOnClickListener(this);
        // Posted so the fitter runs after the pending layout pass, when the toolbar's place on
        // screen can be measured.
        toolbar.post(new PersonalInfoCenterToolbarFitter(this));

        // This ProfileUser is built from the link alone, so the posts page can start loading
        // before the profile request answers.
        ProfileUser user = new ProfileUser();
        user.setId(mScheme.id);
        user.setUsername(username);
        user.avatar = mScheme.avatar;
        ViewPager pager = (ViewPager) findViewById(R.id.user_pager);
        pager.setAdapter(new FragmentArrayPagerAdapter(getSupportFragmentManager(),
                new Fragment[]{PersonalNewsFragment.newInstance(user, PersonalNewsFragment.POST)}));
        getMvpPresenter().loadProfile(mScheme.id);
    }

    @Override
    public void onClick(View v) {
        // Listeners are set only on user_edit and user_back, so any other click here is the back
        // button and closes the screen.
        if (v.getId() == R.id.user_edit) {
            startActivity(new android.content.Intent(this, UserInfoEditActivity.class));
        } else {
            finish();
        }
    }

    @Override
    public void requestProfileOk(ProfileEntity profileEntity) {
        // Uses the nickname, or the username when the nickname is null or empty.
        String name = TextUtils.isEmpty(profileEntity.nickname) ? profileEntity.username : profileEntity.nickname;
        ((FloatingTextView) findViewById(R.id.user_name)).setText(name);
        ((TextView) titleTextView).setText(name);
        ((UnifyImageView) findViewById(R.id.user_head)).setImageURI(profileEntity.avatar);
    }

    @Override
    public void requestProfileError(VolleyError volleyError) {
        // Shows the server's message when parseError finds one with text, otherwise the generic
        // request_fail text. The screen stays open with the link's data.
        ErrorEntity error = CommonUtils.parseError(volleyError);
        showMessageToast(error != null && !TextUtils.isEmpty(error.message) ? error.message : getString(R.string.request_fail));
    }
}
