/*
 * Lets a signed-in user change avatar, nickname and gender, one field per request. Each change
 * goes through update, which posts one key and value and hands the answer to a UserInfoCallback
 * subclass. That callback shows a progress dialog until the answer comes, lets the subclass store
 * or report the result, then reloads the current user from the database and redraws the screen.
 * The avatar arrives from the picker through onActivityResult, the nickname from a text dialog and
 * the gender from a wheel dialog.
 */
package com.quaderel.news.user.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.model.UserModel;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.user.contract.ShareContract;
import com.quaderel.news.user.presenter.UserInfoPresenter;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.view.GenderSettingDialog;
import com.quaderel.news.view.ProgressDialog;
import com.quaderel.news.view.UnifyImageView;
import com.alnodor.news.core.scheme.SelectAvatarSchemer;
import com.android.volley2.error.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits the signed-in user's avatar (picked on af://select_avatar), nickname and gender. Each
 * change is sent on its own; the answer is stored as the user's profile.
 */
public class UserInfoEditActivity extends LeftRightActivity<ShareContract.View2, ShareContract.Presenter>
        implements ShareContract.View2, View.OnClickListener {
    /**
     * Request code of the picker launch; onActivityResult only acts on answers carrying it.
     */
    static final int REQUEST_AVATAR = 1;
    /**
     * Server values of gender, in the same order as the user_genders labels: index i of one
     * belongs with index i of the other, both in genderLabel and in the wheel, so both must change
     * together.
     */
    static final String[] GENDERS = {"male", "female", "secret"};

    /**
     * Package-private so the callback classes in other files can set the avatar on it.
     */
    UnifyImageView mHeadImg;
    private TextView mNickname;
    private TextView mGender;
    /**
     * One client, made with the screen's request tag, serves every update call.
     */
    private BaseHttpModel mHttpClient;

    @Override
    public ShareContract.Presenter createMvpPresenter() {
        return new UserInfoPresenter(getRequestTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserEntity user = CommonUtils.getCurrentUser(this);
        // For a missing or invalid user, login opens and this screen closes before any layout is
        // set, so no view field is assigned and nothing below runs.
        if (!CommonUtils.isEntityValid(user)) {
            CommonUtils.startLogin(this);
            finish();
            return;
        }
        setContentView(R.layout.user_activity_info_edit);
        TitleBars.setup(this, R.string.user_edit_info);
        mHttpClient = new BaseHttpModel(getRequestTag());
        mHeadImg = (UnifyImageView) findViewById(R.id.user_head);
        mNickname = (TextView) findViewById(R.id.user_nickname);
        mGender = (TextView) findViewById(R.id.user_gender);
        findViewById(R.id.user_head_layout).setOnClickListener(this);
        findViewById(R.id.user_nickname_layout).setOnClickListener(this);
        findViewById(R.id.user_gender_layout).setOnClickListener(this);
        showUser(user);
    }

    void showUser(UserEntity user) {
        mHeadImg.setImageURI(user.getAvatar());
        // An empty nickname falls back to the user name.
        mNickname.setText(TextUtils.isEmpty(user.getNickname()) ? user.getUsername() : user.getNickname());
        mGender.setText(genderLabel(user.getGender()));
    }

    /**
     * Maps a server value to its label by position; for example, "female" is GENDERS[1], so label
     * 1 of user_genders is returned. A null or unknown value gives an empty label.
     */
    String genderLabel(String gender) {
        String[] labels = getResources().getStringArray(R.array.user_genders);
        for (int i = 0; i < GENDERS.length; i++) {
            if (GENDERS[i].equals(gender)) {
                return labels[i];
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_head_layout) {
            // buildIntent may return null; then the tap opens nothing.
            Intent intent = new SelectAvatarSchemer().buildIntent(this);
            if (intent != null) {
                startActivityForResult(intent, REQUEST_AVATAR);
            }
        } else if (id == R.id.user_nickname_layout) {
            // The field starts with the shown name, which may be the user-name fallback.
            final EditText input = new EditText(this);
            input.setText(mNickname.getText());
            new AlertDialog.Builder(this).setTitle(R.string.user_nickname).setView(input)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The text is trimmed here, so a name of only spaces reaches
                            // saveNickname as empty and is refused there.
                            saveNickname(input.getText().toString().trim());
                        }
                    })
                    .show();
        } else if (id == R.id.user_gender_layout) {
            new GenderDialog(this).show();
        }
    }

    void saveNickname(String nickname) {
        // An empty name gets only a toast; no request and no dialog.
        if (TextUtils.isEmpty(nickname)) {
            showMessageToast(R.string.user_fill_all);
            return;
        }
        // The callback is built before update is called, and building it already shows its
        // progress dialog.
        update("nickname", nickname, new UserInfoEditProfileCallback(this, this, getString(R.string.user_saved)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with a non-empty icon string sends an update; a cancel or an empty
        // extra changes nothing.
        if (requestCode == REQUEST_AVATAR && resultCode == RESULT_OK && data != null
                && !TextUtils.isEmpty(data.getStringExtra(SelectAvatarActivity.EXTRA_AVATAR))) {
            update("avatar", data.getStringExtra(SelectAvatarActivity.EXTRA_AVATAR),
                    new UserInfoEditAvatarCallback(this, this, getString(R.string.user_saved)));
        }
    }

    /**
     * Each call sends exactly one pair, for example {gender=female}, and parses the answer as a
     * UserModel into the given callback.
     */
    void update(String key, String value, UserInfoCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        mHttpClient.httpPost(ApiUrls.apiHost + "/v2/user/update", UserModel.class, params, callback);
    }

    /** Picks the gender from the wheel and sends it. */
    class GenderDialog extends GenderSettingDialog {
        GenderDialog(Context context) {
            super(context, context.getResources().getStringArray(R.array.user_genders));
        }

        @Override
        public void onConfirm(int index) {
            // The wheel index is used directly as an index into GENDERS, which holds only as long
            // as the two arrays line up.
            update("gender", GENDERS[index], new UserInfoEditProfileCallback(UserInfoEditActivity.this, UserInfoEditActivity.this,
                    getString(R.string.user_saved)));
        }
    }

    /**
     * Answer of a profile change: a progress dialog runs while it is sent, then onResult gets the
     * user the server sent back (null when nothing came, carrying the error when it was refused)
     * and a stored change shows on the screen, as the stored user now holds it, with the given text
     * as a toast.
     */
    abstract class UserInfoCallback implements HttpCallbacks.ResponseListener<UserModel> {
        /**
         * The dialog belongs to this one request; the text is the toast shown when the change is
         * stored.
         */
        private final ProgressDialog dialog;
        private final String text;

        UserInfoCallback(Activity owner, String text) {
            this.text = text;
            // The dialog shows at construction, just before the request is sent, so every request
            // has its own dialog.
            dialog = new ProgressDialog(owner);
            dialog.show();
        }

        abstract void onResult(UserEntity result);

        @Override
        public void onResponse(UserModel response) {
            // The dialog is dismissed before onResult on both the success and the error path.
            dialog.dismiss();
            UserEntity user = response == null ? null : response.getUser();
            // onResult runs first, so a subclass that stores the profile does so before the stored
            // user is read back below.
            onResult(user);
            if (user != null && user.getError() == null) {
                // The screen is redrawn from the database copy, not from the response, so it shows
                // what was actually stored.
                AppConfig.currentUser = AppDatabaseHelper.getCurrentUser(UserInfoEditActivity.this);
                showUser(AppConfig.currentUser);
                CommonUtils.showToast(UserInfoEditActivity.this, text);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            dialog.dismiss();
            // A parsed error becomes a UserEntity carrying only that error, the same shape as a
            // refused answer; an error that cannot be parsed gives null. The redraw and success
            // toast never run on this path.
            ErrorEntity entity = CommonUtils.parseError(error);
            UserEntity user = null;
            if (entity != null) {
                user = new UserEntity();
                user.setError(entity);
            }
            onResult(user);
        }

        /**
         * Cached and not-modified answers are ignored; only onResponse and onErrorResponse close
         * the dialog.
         */
        @Override
        public void onCache(UserModel response) {
        }

        @Override
        public void onNotModify() {
        }
    }
}
