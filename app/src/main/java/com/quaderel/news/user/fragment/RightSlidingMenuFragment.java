/*
 * Builds and drives a right-hand sliding menu: it binds the menu views, forwards taps to the MVP
 * presenter, and receives login state, badge counts and layout decisions back through the
 * UserCenterContract.View2 callbacks. onResume asks the presenter to refresh the user, and
 * EventBus events (user check, invitation code, language change) trigger further refreshes or
 * redraws. Menu modules are read from MmkvPrefs, filtered, drawn by MenuModuleTableView, and their
 * first-time tips feed the showMark flag that showMainMark reports to a hosting
 * MarkDisplayListener activity. AppConfig.commentsEnabled decides which entries stay visible.
 */
package com.quaderel.news.user.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.entity.SwitchLanguageItemEntity;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.imageloader.util.ImageLoader2;
import com.quaderel.news.listener.MarkDisplayListener;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.model.CountryTeamModel;
import com.quaderel.news.model.ModuleModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.user.contract.UserCenterContract;
import com.quaderel.news.user.presenter.UserMenuPresenter;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.EventTracker;
import com.quaderel.news.util.LocaleUtils;
import com.quaderel.news.util.MmkvPrefs;
import com.quaderel.news.view.AFCoinsLoginDialog;
import com.quaderel.news.view.MenuModuleTableView;
import com.quaderel.news.view.MenuModuleView;
import com.quaderel.news.view.UnifyImageView;
import com.alnodor.news.core.event.InvitationCodeEvent;
import com.alnodor.news.core.event.LanguageChangedEvent;
import com.alnodor.news.core.event.UserCheckHolder;
import com.alnodor.news.core.event.UserInfoShownEvent;
import com.alnodor.news.core.model.MajorTeamGsonModel;
import com.alnodor.news.core.scheme.EncodedWebScheme;
import com.alnodor.news.core.scheme.FeedAddScheme;
import com.alnodor.news.core.scheme.FeedEditScheme;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class RightSlidingMenuFragment extends MvpFragment<UserCenterContract.View2, UserCenterContract.Presenter> implements View.OnClickListener, UserCenterContract.View2 {
    private UnifyImageView mHead;
    private TextView mUsername;
    private TextView mDesc;
    private TextView mRed;
    private ImageView mSex;
    //登陆布局
    private View mLoginLayout;
    //未登陆布局
    private View mUnloginLayout;
    //登陆
    private TextView mLoginBtn;
    //选中的语言
    private TextView mSelectedLanguage;
    //选中国家的图标
    private UnifyImageView mSelectedLanguageIcon;
    //用户信息布局
    private RelativeLayout mUserInfoLayout;
    private Button mShareFriend;
    //通知
    private LinearLayout mNotifyLL;
    //通知（登陆状态）
    private LinearLayout mNotificationsLL;
    //收藏
    private Button mBookMarkBtn;
    //任务
    private Button mTaskBtn;
    //反馈
    private Button mFeedbackBtn;
    //设置
    private TextView mSettingBtn;
    private TextView mTeamGuide;
    //切换语言
    private View mSwitchLanguageView;
    private View frHeaderView;
    /**
     * Set to true by initMenuModuleViews when any module still has firstTip == 1, and recomputed
     * by the module click listener; showMainMark ORs it into the activity's badge.
     */
    private boolean showMark = false;
    private MenuModuleTableView mMenuModuleTableView;
    private RelativeLayout mMoneyLayout;
    private View mMoneyRed;
    private View mCoinsRed;
    private RelativeLayout mSOCLayout;
    private View mSOCRed;
    private RelativeLayout mCoinsWalletLayout;
    private TextView mCoinsCount;
    /**
     * Main-thread handler that only runs mDelayRunnable, so module setup happens after the current
     * layout work instead of inside initView.
     */
    private Handler mHandle = new Handler();
    private Runnable mDelayRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable runs a few message-loop turns after initView, so the activity may
            // already be gone; touching views then would be pointless or fail.
            if(getActivity()==null || getActivity().isFinishing()){
                return;
            }
            // Order matters: modules are drawn first, then dealFullFuture may hide the whole
            // module table when comments are disabled.
            initMenuModuleViews();
            dealFullFuture();
        }
    };

    @Override
    public UserCenterContract.Presenter createMvpPresenter() {
        // The presenter is tied to this fragment's request tag; every menu action below goes
        // through it via getMvpPresenter().
        return new UserMenuPresenter(getRequestTag());
    }

    @Override
    protected void initView(View v) {
        mMenuModuleTableView = (MenuModuleTableView) v.findViewById(R.id.menu_module);
        //通知
        mNotifyLL = (LinearLayout) v.findViewById(R.id.ll_notify);
        //分享给朋友
        mShareFriend = (Button) v.findViewById(R.id.share_friend);
        //收藏
        mBookMarkBtn = (Button) v.findViewById(R.id.ll_bookmark);
        //任务中心
        mTaskBtn = (Button) v.findViewById(R.id.ll_task);
        //反馈
        mFeedbackBtn = (Button) v.findViewById(R.id.ll_feedback);
        //设置
        mSettingBtn = (TextView) v.findViewById(R.id.ll_setting);
        //关注缺失提示
        mTeamGuide = (TextView) v.findViewById(R.id.ll_guide);
        //登陆
        mLoginBtn = (TextView) v.findViewById(R.id.login);
        //用户信息布局
        mUserInfoLayout = (RelativeLayout) v.findViewById(R.id.userinfo_layout);
        //金币布局
        mMoneyLayout = (RelativeLayout) v.findViewById(R.id.rl_money);
        mMoneyRed = v.findViewById(R.id.red_money);
        mCoinsRed = v.findViewById(R.id.red_coins);
        mSOCRed = v.findViewById(R.id.red_soc);
        mNotificationsLL = (LinearLayout) v.findViewById(R.id.ll_notifications);
        mSOCLayout = (RelativeLayout) v.findViewById(R.id.rl_soc);
        mCoinsWalletLayout = (RelativeLayout) v.findViewById(R.id.rl_coins_wallet);
        mSex = (ImageView) v.findViewById(R.id.iv_sex);
        //登陆布局
        mLoginLayout = v.findViewById(R.id.login_layout);
        mUnloginLayout = v.findViewById(R.id.unlogin_layout);
        frHeaderView = v.findViewById(R.id.fl_head);
        //用户头像
        mHead = (UnifyImageView) v.findViewById(R.id.head_img);
        //用户昵称
        mUsername = (TextView) v.findViewById(R.id.user_name);
        mDesc = (TextView) v.findViewById(R.id.day);
        //消息
        mRed = (TextView) v.findViewById(R.id.red);
        //切换语言
        mSwitchLanguageView = v.findViewById(R.id.switch_language);
        mSelectedLanguage = (TextView) v.findViewById(R.id.selected_language);
        mSelectedLanguageIcon = (UnifyImageView) v.findViewById(R.id.selected_language_icon);
        mCoinsCount = (TextView) v.findViewById(R.id.coins_count_txt);
        int sdkInt = Build.VERSION.SDK_INT;
        // Posting to the decor view waits until the window's view hierarchy is attached, and the
        // inner handler post pushes the module setup one more message later.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                mHandle.post(mDelayRunnable);
            }
        });
    }

    private void dealFullFuture() {
        // With comments disabled the menu is trimmed to share, feedback and language; the language
        // row's top margin becomes 0.5 dp, converted to pixels for the current screen density.
        if (!AppConfig.commentsEnabled) {
            mMenuModuleTableView.setVisibility(View.GONE);
            mBookMarkBtn.setVisibility(View.GONE);
            mNotifyLL.setVisibility(View.GONE);
            mTaskBtn.setVisibility(View.GONE);
            mNotificationsLL.setVisibility(View.GONE);
            mShareFriend.setVisibility(View.VISIBLE);
            mFeedbackBtn.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSwitchLanguageView
                    .getLayoutParams();
            layoutParams.topMargin = CommonUtils.dpToPx(getActivity(), 0.5f);
            mSwitchLanguageView.setLayoutParams(layoutParams);
        }
    }

    private boolean isFirstInit;

    @Override
    protected void setListener() {
        //收藏
        mBookMarkBtn.setOnClickListener(this);
        //任务
        mTaskBtn.setOnClickListener(this);
        mShareFriend.setOnClickListener(this);
        //反馈
        mFeedbackBtn.setOnClickListener(this);
        //设置
        mSettingBtn.setOnClickListener(this);
        //登陆
        mLoginBtn.setOnClickListener(this);
        //用户信息布局
        mUserInfoLayout.setOnClickListener(this);
        //money布局
        mMoneyLayout.setOnClickListener(this);
        //通知
        mNotificationsLL.setOnClickListener(this);
        mCoinsWalletLayout.setOnClickListener(this);
        mSOCLayout.setOnClickListener(this);
        mSwitchLanguageView.setOnClickListener(this);
        mTeamGuide.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_right_sliding_menu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with the unregister in onDestroy; the onEventMainThread methods below
        // are EventBus's main-thread delivery callbacks.
        EventBus.getDefault().register(this);
        // Starts a background job to update user info as soon as the fragment is created, before
        // any view exists.
        AppJobService.startUpdateUserInfo(getContext());
        isFirstInit = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext is cached here and used by onResume, showMainMark, showUserLogin and
        // setHeadImgBkg, all of which run after this point in the lifecycle.
        mContext = getActivity();
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls wrap the whole switch so each click is recorded
        // once, whichever case runs.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ll_feedback:
                getMvpPresenter().initUserCenter(getActivity());
                break;
            case R.id.ll_setting:
                getMvpPresenter().openMoneyTask(getActivity());
                break;
            case R.id.ll_guide:
                // The edit screen is chosen when prefs report a followed team or the major team
                // cached by setHeadImgBkg has a positive channel_id; before setHeadImgBkg runs the
                // model is null and only the prefs check counts.
                if (MmkvPrefs.hasFollowTeam(getActivity()) || (majorTeamGsonModel != null && majorTeamGsonModel.channel_id > 0)) {
                    Intent intent = new FeedEditScheme.Builder().build().toIntent(getActivity());
                    if (intent != null) {
                        startActivity(intent);
                    }
                } else {
                    // No followed team yet, so the add-feed screen opens in setting mode; a null
                    // intent is skipped instead of passed to startActivity.
                    Intent intent = new FeedAddScheme.Builder().setSetting(true).build().toIntent(getActivity());
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            case R.id.login:
                getMvpPresenter().openFavourite(getActivity());
                break;
            case R.id.ll_notifications:
                getMvpPresenter().openFeedback(getActivity());
                break;
            case R.id.rl_soc:
                getMvpPresenter().openInvite(getActivity());
                // Opening the entry clears its red dot locally by passing a count of 0.
                showSOCRed(0);
                break;
            case R.id.ll_bookmark:
                getMvpPresenter().openMessage(getActivity());
                break;
            case R.id.userinfo_layout:
                getMvpPresenter().openProfile(getActivity());
                break;
            case R.id.switch_language:
                getMvpPresenter().openSubscribe(getActivity());
                break;
            case R.id.rl_coins_wallet:
                getMvpPresenter().openLogin(getActivity());
                showCoinsRed(0);
                break;
            case R.id.share_friend:
                getMvpPresenter().openSOC(getActivity());
                break;
            case R.id.ll_task:
                getMvpPresenter().openSettings(getActivity());
                break;
            case R.id.rl_money:
                getMvpPresenter().openCoinsCenter(getActivity());
                showMoneyRed(0);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private Context mContext;

    @Override
    public void onResume() {
        super.onResume();
        // User info is refreshed on every resume; the second presenter call is made only when the
        // network is reachable.
        getMvpPresenter().refreshUserInfo();
        if (CommonUtils.isNetworkAvailable(mContext)) {
            getMvpPresenter().openLogout(getActivity());
        }
        // The team guide row is shown exactly when comments are disabled, the inverse of the flag.
        if (AppConfig.commentsEnabled) {
            mTeamGuide.setVisibility(View.GONE);
        } else {
            mTeamGuide.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showMainMark() {
        // Online, the badge shows if there are pending notifications, a module tip, or the stored
        // mark flag; offline the notification count is ignored and only the last two count.
        boolean hasNetwork = CommonUtils.isNetworkAvailable(mContext);
        if (hasNetwork) {
            int width = MmkvPrefs.getNotifyCount(getActivity());
            // For example a stored count of 3 gives true, while 0 leaves the decision to showMark
            // and MmkvPrefs.isShowMark.
            boolean isShowNotify = width > 0;
            if (getActivity() instanceof MarkDisplayListener) {
                ((MarkDisplayListener) getActivity()).showMark(isShowNotify || showMark || MmkvPrefs.isShowMark(getActivity()));
            }
        } else {
            if (getActivity() instanceof MarkDisplayListener) {
                ((MarkDisplayListener) getActivity()).showMark(showMark || MmkvPrefs.isShowMark(getActivity()));
            }
        }
    }

    public void onEventMainThread(UserCheckHolder holder) {
        // Refresh is delayed by 300 ms; the fragment may be detached by then, hence the
        // getActivity null check inside.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity()==null){
                    return;
                }
                getMvpPresenter().refreshUserInfo();
            }
        }, 300);
    }

    public void onEventMainThread(InvitationCodeEvent event) {
        // Drops the invitation-code module from the stored menu list for good, unlike
        // initMenuModuleViews, which only hides it from the drawn list.
        List<ModuleModel> list = MmkvPrefs.getAppMenuModules(getContext());
        if (list == null) {
            return;
        }
        ModuleModel selectModel = null;
        for (ModuleModel moduleModel : list) {
            // Only the first module with this exact URL is removed; a missing list or no match
            // leaves prefs and views untouched.
            if ("quaderel:///invitation_code".equals(moduleModel.url)) {
                selectModel = moduleModel;
                break;
            }
        }
        if (selectModel != null) {
            list.remove(selectModel);
            try {
                // The shortened list is written back as JSON before the table is rebuilt from
                // prefs, so the rebuild reads the list without the module.
                MmkvPrefs.setAppMenuModules(mContext, JSON.toJSONString(list));
                initMenuModuleViews();
            } catch (JSONException e) {
            }
        }
    }

    public void onEventMainThread(LanguageChangedEvent event) {
        setLocalLanguage();
    }

    @Override
    public void showUserLogin(UserEntity userEntity) {
        mLoginLayout.setVisibility(View.VISIBLE);
        mUnloginLayout.setVisibility(View.GONE);
        // Concatenating with an empty string turns the avatar value into a String before it
        // becomes an image URI.
        mHead.setImageURI(CommonUtils.getImageUri("" + userEntity.getAvatar()));
        mUsername.setText(userEntity.getUsername());
        EventBus.getDefault().post(new UserInfoShownEvent());
        String des;
        // The plural string is used only above 1: up_total 5 gives "5" plus the likes text, while
        // 1 or 0 use the singular text.
        if (userEntity.getUp_total() > 1) {
            des = userEntity.getUp_total() + mContext.getString(R.string.user_desc_likes);
        } else {
            des = userEntity.getUp_total() + mContext.getString(R.string.user_desc_like);
        }
        // With comments disabled, a count of 0 blanks the description instead of showing the
        // singular text.
        if (!AppConfig.commentsEnabled && userEntity.getUp_total() == 0) {
            des = "";
        }
        mDesc.setText(des);
        if ("female".equals(userEntity.getGender())) {
            mSex.setVisibility(View.VISIBLE);
            mSex.setImageResource(R.drawable.icon_gender_female);
        } else if ("male".equals(userEntity.getGender())) {
            mSex.setVisibility(View.VISIBLE);
            mSex.setImageResource(R.drawable.icon_gender_male);
        } else {
            mSex.setVisibility(View.GONE);
        }

        // If the coins login dialog was up when login succeeded, it is closed and the presenter's
        // openSOC call is made, the same call as the dialog's own button.
        if (isDialogShown) {
            if (mDialog.isShowing()) mDialog.dismiss();
            isDialogShown = false;
            getMvpPresenter().openSOC(getActivity());
        }
        // With comments disabled, bookmark and notifications stay hidden even for a logged-in
        // user, keeping dealFullFuture's trimmed layout.
        if (!AppConfig.commentsEnabled) {
            return;
        }

        if (mBookMarkBtn.getVisibility() != View.VISIBLE) {
            mBookMarkBtn.setVisibility(View.VISIBLE);
        }
        if (mNotificationsLL.getVisibility() != View.VISIBLE) {
            mNotificationsLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showUserNotLogin() {
        // Mirrors showUserLogin: the logged-out layout replaces the logged-in one and the
        // login-only entries are hidden.
        mLoginLayout.setVisibility(View.GONE);
        mUnloginLayout.setVisibility(View.VISIBLE);
        if (mBookMarkBtn.getVisibility() != View.GONE) {
            mBookMarkBtn.setVisibility(View.GONE);
        }
        if (mNotificationsLL.getVisibility() != View.GONE) {
            mNotificationsLL.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLocalLanguage() {
        String local = LocaleUtils.getAppLanguage(getContext());
        SwitchLanguageItemEntity item = CommonUtils.getSwitchLanguageItem(getContext(), local);
        // When the full language tag has no menu entry, its first two letters are tried, e.g.
        // "en_US" becomes "en", and that shorter code is also saved to AppConfig.referrer and
        // prefs.
        if (item == null && local.length() > 2) {
            local = local.substring(0, 2);
            item = CommonUtils.getSwitchLanguageItem(getContext(), local);
            AppConfig.referrer = local;
            MmkvPrefs.setLocalLanguage(BaseApplication.getInstance(), local);
        }
        // If neither form matches, the row keeps whatever name and flag it showed before.
        if (item != null) {
            mSelectedLanguage.setText(item.getLocation_name());
            mSelectedLanguageIcon.setImageURI(CommonUtils.getImageUri(item.getNation_logo()));
        }
    }

    @Override
    public void showRed(int count) {
        // Unlike the coin, money and SOC dots, this badge shows the count itself; zero or negative
        // hides it.
        if (count > 0) {
            mRed.setText(String.valueOf(count));
            mRed.setVisibility(View.VISIBLE);
        } else {
            mRed.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCoinsRed(int count) {
        if (count > 0) {
            mCoinsRed.setVisibility(View.VISIBLE);
        } else {
            mCoinsRed.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMoneyRed(int count) {
        if (count > 0) {
            mMoneyRed.setVisibility(View.VISIBLE);
        } else {
            mMoneyRed.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSOCRed(int count) {
        if (count > 0) {
            mSOCRed.setVisibility(View.VISIBLE);
        } else {
            mSOCRed.setVisibility(View.GONE);
        }
    }

    public void coinsCountResponseOk(String coins) {
        String text = getString(R.string.coin_vc_title);
        // A coins value of "120" gives the title followed by "(120)"; null or empty shows the bare
        // title.
        if (!TextUtils.isEmpty(coins)) {
            text += "(" + coins + ")";
        }
        mCoinsCount.setText(text);
    }

    @Override
    public void showLoginDialog() {
        // The dialog is created once and reused; its click and dismiss listeners are attached only
        // on that first creation.
        if (mDialog == null) {
            mDialog = new AFCoinsLoginDialog(getContext());
            mDialog.setListener(new AFCoinsLoginDialog.OnDirectlyClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    getMvpPresenter().openSOC(getActivity());
                    JSONObject object = new JSONObject();
                    try {
                        object.put("step", "click_share_directly");
                    } catch (Exception e) {
                    }
                    EventTracker.trackEvent(BaseApplication.getInstance(), "af_share_for_coin", object);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Dismissal by any path clears the flag so showUserLogin will not close it or make the
            // openSOC call again.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isDialogShown = false;
                }
            });
        }
        mDialog.showDialog();
        // Set after showing; showUserLogin reads it to know whether login finished while the
        // dialog was open.
        isDialogShown = true;
    }

    public void setCoinsHintPopup() {
    }

    private boolean isDialogShown;

    private AFCoinsLoginDialog mDialog;

    private void initMenuModuleViews() {
        if (mMenuModuleTableView == null) {
            return;
        }

        // The list comes fresh from prefs, so removing an entry below only changes what is drawn,
        // not what is stored.
        List<ModuleModel> list = MmkvPrefs.getAppMenuModules(getContext());
        // When invite codes are not to be shown, the invitation-code module is filtered out of the
        // drawn list.
        if (!MmkvPrefs.isShowInviteCode(getContext())) {
            ModuleModel selectModel = null;
            if (list != null && list.size() > 0) {
                for (ModuleModel moduleModel : list) {
                    if ("quaderel:///invitation_code".equals(moduleModel.url)) {
                        selectModel = moduleModel;
                        break;
                    }
                }
            }
            if (selectModel != null) {
                list.remove(selectModel);
            }
        }
        // setupView receives the list even when it is null or empty, with the shared module click
        // listener.
        mMenuModuleTableView.setupView(list, mOnMenuModelClickListener);
        if (list != null && list.size() > 0) {
            for (ModuleModel module : list) {
                // This pass only raises showMark; it is lowered again by the module click listener
                // once no tips remain.
                if (module.firstTip == 1) {
                    showMark = true;
                    break;
                }
            }
        }
        // Pushes the updated mark state to the activity right after the modules are drawn.
        showMainMark();
    }

    @Override
    public void setMoneyTaskLayout() {
        if (!AppConfig.commentsEnabled) {
            mTaskBtn.setVisibility(View.GONE);
        } else {
            if (MmkvPrefs.isShowMoney(getContext())) {
                mTaskBtn.setVisibility(View.GONE);
            } else {
                mTaskBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setSOCLayout() {
        String socLottery = MmkvPrefs.getShowSocLottery(getContext());
        if (!TextUtils.isEmpty(socLottery) && "true".equals(socLottery)) {
            mSOCLayout.setVisibility(View.GONE);
        } else {
            mSOCLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMoneyLayout() {
        if (MmkvPrefs.isShowMoney(getContext())) {
            mMoneyLayout.setVisibility(View.GONE);
        } else {
            mMoneyLayout.setVisibility(View.GONE);
        }
    }

    private MajorTeamGsonModel majorTeamGsonModel;

    @Override
    public void setHeadImgBkg() {
        // Also caches the major team for the guide row's click handling in onClick.
        majorTeamGsonModel = MmkvPrefs.getMajorTeam(getActivity());
        int teamThemeType = MmkvPrefs.getTeamThemeType(getActivity());
        CountryTeamModel worldCupTeam = MmkvPrefs.getWorldCupTeam(getActivity());
        String url;
        // Header image priority: the world-cup team's sidebar in night mode, then the major team's
        // theme sidebar, both only when teamThemeType > 0 and the URL is non-empty, otherwise the
        // default stored URL.
        if (AppConfig.nightMode && worldCupTeam != null && teamThemeType > 0 && worldCupTeam.images != null && (!TextUtils.isEmpty(worldCupTeam.images.sidebar))) {
            url = worldCupTeam.images.sidebar;
        } else if (teamThemeType > 0 && majorTeamGsonModel != null && majorTeamGsonModel.team_theme != null && (!TextUtils.isEmpty(majorTeamGsonModel.team_theme.sidebar))) {
            url = majorTeamGsonModel.team_theme.sidebar;
        } else {
            url = MmkvPrefs.getSlidingMenuHeadUrl(mContext);
        }
        // Loading is asynchronous; on failure the header keeps its current background.
        ImageLoader2.getInstance().loadImage(mContext, url, new ImageLoader2.ImageLoadCallback() {
            @Override
            public void onSuccess(Drawable drawable, boolean isGif) {
                frHeaderView.setBackground(drawable);
            }

            @Override
            public void onFail() {

            }
        });
    }

    private MenuModuleView.OnMenuModelClickListener mOnMenuModelClickListener = new MenuModuleView.OnMenuModelClickListener() {
        @Override
        public void onClick(MenuModuleView moduleView, ModuleModel model) {
            // The module's tip is cleared in prefs before the list is read, whatever its firstTip
            // value.
            MmkvPrefs.setMenuModuleTip(getContext(), model.id, false);
            List<ModuleModel> list = MmkvPrefs.getAppMenuModules(getContext());
            boolean isShowTip = false;
            if (list != null && !list.isEmpty()) {
                // Only a module still carrying a tip needs its mark hidden and the stored list
                // updated.
                if (model.firstTip != 0) {
                    moduleView.updateMarkView(false);
                    for (ModuleModel moduleModel : list) {
                        // Matching is by id in the freshly loaded list; that copy's firstTip is
                        // reset and the whole list saved as JSON, then the clicked model is reset
                        // too so both agree.
                        if (moduleModel != null && model.id == moduleModel.id) {
                            moduleModel.setFirstTip(0);
                            try {
                                MmkvPrefs.setAppMenuModules(getContext(), JSON.toJSONString(list));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                    model.setFirstTip(0);
                }
                // Recomputes whether any module still carries a tip; an empty or missing list
                // leaves isShowTip false.
                for (ModuleModel moduleModel : list) {
                    if (moduleModel.firstTip == 1) {
                        isShowTip = true;
                        break;
                    }
                }
            }
            // Only the flag is updated here; the activity badge changes the next time showMainMark
            // runs.
            showMark = isShowTip;
            new EventTracker.EventBuilder().setEventName("sliding_menu_module_tip")
                    .put("click", model.url).send(getContext());
            String url = model.url;
            // A click is tracked even when the module has no URL, but nothing opens in that case.
            if (TextUtils.isEmpty(url)) return;
            // http and https URLs open in the app's web screen through an encoded web scheme
            // intent.
            if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                EncodedWebScheme.EncodedWebSchemeBuilder builder = new EncodedWebScheme.EncodedWebSchemeBuilder();
                builder.setUrl(url);
                Intent intent = builder.build().toIntent(getActivity());
                startActivity(intent);
            } else if (!getMvpPresenter().checkLoginState(getActivity(), url)) {
                Intent intent = SchemeDispatcher.dealScheme(getContext(), url, null, true);
                if (intent != null) {
                    getActivity().startActivity(intent);
                }
            }
        }
    };
}
