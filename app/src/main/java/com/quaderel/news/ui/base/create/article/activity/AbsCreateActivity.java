/*
 * Base screen for composing a post with text and attached pictures. Subclasses supply the views,
 * the presenter and the readiness check; this class wires up the title bar, the emoji tools panel,
 * the camera, the gallery and the friend picker, and it drives the upload. Tapping the right title
 * button calls create(), which shows a progress dialog and asks the presenter to upload. The
 * presenter reads the params, paths and URL back from this view and reports through the UploadView
 * callbacks. Picture results from other activities become ThumbModel entries, posted through
 * mHandler onto the picture strip, and EventBus main-thread events let another screen replace or
 * request that list.
 */
package com.quaderel.news.ui.base.create.article.activity;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.model.ThumbModel;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.ui.base.create.article.upload.UploadPresenter;
import com.quaderel.news.ui.base.create.article.upload.UploadView;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.Logger;
import com.quaderel.news.util.MmkvPrefs;
import com.quaderel.news.view.BaseTitleView;
import com.quaderel.news.view.CreateThreadDialog;
import com.quaderel.news.view.EnterControlView;
import com.quaderel.news.view.PictureHorizontalView;
import com.quaderel.news.view.RemindDialog;
import com.quaderel.news.view.TitleView;
import com.alnodor.news.core.event.ThumbListHolder;
import com.alnodor.news.core.event.ThumbPageHolder;
import com.alnodor.news.core.event.ThumbRequestEvent;
import com.alnodor.news.core.scheme.FriendsChooseScheme;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class AbsCreateActivity<V extends UploadView, P extends UploadPresenter<V>> extends LeftRightActivity<V, P> implements UploadView {

    /**
     * Request code for the camera capture started by startPhotoActivity(); its result is handled
     * without checking resultCode.
     */
    public static final int RESULT_CODE_PHOTO = 4096;
    /**
     * Result code handed to setResult after a successful upload, with the response stored under
     * EXTRA_RESPONSE.
     */
    public static final int RESULT_CODE_CREATE_SUCCESS = 0x000001;
    /**
     * Request code for the single-image gallery pick started by startPickActivity().
     */
    private final int RESULT_CODE_PICK_PIC = 4097;
    private final int RESULT_CODE_BATTLE = 4098;
    private final int RESULT_CODE_AT = 4099;
    /**
     * Intent extra key that holds either getExtraResponse's Parcelable or, when that is null, the
     * raw response string.
     */
    public static final String EXTRA_RESPONSE = "CREATE_RESPONSE";
    /**
     * Created in onCreate on the main thread, so every Runnable posted here runs on the UI thread,
     * whatever thread the upload or the media scanner calls back on.
     */
    protected Handler mHandler;
    /**
     * Progress dialog for the running upload; create() replaces it and onDestroy dismisses it if
     * it is still showing.
     */
    protected CreateThreadDialog mDialog;
    /**
     * Absolute path of the last camera output. It is written by startPhotoActivity, saved and
     * restored under "photo_file_name" so it outlives recreation while the camera app is in front,
     * and read when the capture result arrives.
     */
    private String mFileName;
    /**
     * Cached once from getPresenter(); create() uses it to upload and the dialog's cancel uses it
     * to stop that upload.
     */
    private P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved camera path is restored before anything else so that a pending capture result
        // can still find its file.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mFileName = savedInstanceState.getString("photo_file_name");
        }
        EventBus.getDefault().register(this);
        mHandler = new Handler();
        mPresenter = getPresenter();
        setupView();
        // Posted rather than called directly, so the tools panel is set up after onCreate returns
        // and the views from setupView exist.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initExpression();
            }
        });
        // Runs after setupView, so the title bar must already be in the layout by then; otherwise
        // findViewById returns null and the next call throws.
        mTitleView = (TitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setLeftButton(getResources().getString(R.string.cancel));
        mTitleView.setRightButton(getResources().getString(R.string.comment));
        mTitleView.setTitleViewListener(mTitleViewListener);
    }

    /**
     * Called once from onCreate, before the title bar lookup and before initExpression runs.
     */
    public abstract void setupView();

    /**
     * Called once in onCreate; the returned presenter is kept for the activity's lifetime.
     */
    public abstract P getPresenter();

    /**
     * Gate checked by create(); false shows getNotReadyToast() instead of uploading.
     */
    public abstract boolean isCreateReady();

    /**
     * May return null, in which case the expression panel is never initialised.
     */
    public abstract EnterControlView getEnterToolsView();

    public abstract EditText getInsertAtUserNameEditText();

    /**
     * Called only on the success path of onUploadResponse, just before finish().
     */
    public abstract void clearViewsContent();

    public abstract EditText getEnterEditTextView();

    /**
     * The add helpers tolerate null here, but checkPicturesSize and both EventBus handlers call it
     * without a null check.
     */
    public abstract PictureHorizontalView getPictureHorizontalView();

    /**
     * Hook for a typed result; the default null makes onUploadResponse return the raw response
     * string instead.
     */
    public Parcelable getExtraResponse(String response) {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo_file_name", mFileName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtils.hideKeyboard(this, getEnterEditTextView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so events stop reaching a destroyed activity; the
        // dialog is dismissed so its window does not outlive the activity.
        EventBus.getDefault().unregister(this);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_CODE_PHOTO) {
            // Scanning indexes the new file in MediaStore first, so the bucket lookup can find it;
            // a lookup result of -1 drops the photo.
            MediaScannerConnection.scanFile(this, new String[]{mFileName}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    int id = CommonUtils.getBucketId(AbsCreateActivity.this, mFileName);
                    if (id == -1) {
                        return;
                    }
                    Logger.error("getPhotos", "id:" + id);
                    final ThumbModel model = new ThumbModel();
                    model.setBucketId(id);
                    model.setPath(mFileName);
                    // The scan callback may come off the main thread; addThumbModel re-posts to
                    // mHandler before touching views.
                    addThumbModel(model);
                }
            });

        } else if (requestCode == RESULT_CODE_PICK_PIC) {
            if (data != null) {
                Uri uri = CommonUtils.getPickedUri(getApplicationContext(), data);
                if (uri != null) {
                    String[] projection = new String[]{
                            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA
                    };
                    // The row's _ID (column 0) becomes the bucket id and DATA (column 1) the path;
                    // only the first row is used.
                    Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            ThumbModel thumb = new ThumbModel();
                            thumb.setBucketId(cursor.getInt(0));
                            thumb.setPath(cursor.getString(1));
                            // validatePicture returns 0 to accept the picture. Code 4 shows the
                            // size-limit message with the upload limit, and any other non-zero
                            // code shows the generic unusable-picture message in a dialog.
                            int code = CommonUtils.validatePicture(thumb.path);
                            if (code == 0) {
                                addThumbModel(thumb);
                            } else {
                                String toastStr;
                                if (code == 4) {
                                    toastStr = getResources().getString(R.string.not_supportupload, "" + CommonUtils.getUploadLimit(getApplicationContext()));
                                } else {
                                    toastStr = getResources().getString(R.string.useless_pic);
                                }
                                new RemindDialog(AbsCreateActivity.this, toastStr, getString(R.string.reminder)).show();
                            }
                        }
                    } finally {
                        if (cursor != null) {
                            // Closed in finally so the cursor is released even when validation or
                            // the dialog throws.
                            cursor.close();
                        }
                    }
                }
            }
        } else if (resultCode == 291) {
            // result of the friend picker started by startAtActivity()
            if (data == null || !data.hasExtra("friends_choose_data")) {
                return;
            }
            // An empty name is ignored; insertAtUserName adds the leading '@' and a trailing space
            // itself.
            String userName = data.getStringExtra("friends_choose_data");
            if (TextUtils.isEmpty(userName)) {
                return;
            }
            insertAtUserName(userName);
        } else if (requestCode == RESULT_CODE_BATTLE) {
            if (data != null) {
                // The returned file is handled like a camera shot: scanned, looked up by bucket,
                // then added through addThumbModel.
                final String path = data.getStringExtra("path");
                    MediaScannerConnection.scanFile(this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path0, Uri uri) {
                            int id = CommonUtils.getBucketId(AbsCreateActivity.this, path);
                            if (id == -1) {
                                return;
                            }
                            Logger.error("getPhotos", "id:" + id);
                            final ThumbModel model = new ThumbModel();
                            model.setBucketId(id);
                            model.setPath(path);
                            addThumbModel(model);
                        }
                    });
            }
        }
    }


    /**
     * No-op when the subclass has no tools view.
     */
    private void initExpression() {
        if (getEnterToolsView() != null) {
            getEnterToolsView().setEnterToolsViewListener(mEnterToolsViewListener);
            getEnterToolsView().initExpression();
        }

    }

    /**
     * Bridges the tools panel to this activity: a slide toggles the parent's slide-out state, the
     * enter field is the subclass's edit text, and getExpressiongTotal always answers true.
     */
    private EnterControlView.EnterToolsViewListener mEnterToolsViewListener = new EnterControlView.EnterToolsViewListener() {
        @Override
        public void onSlide(boolean isSlide) {
            setSlideOut(isSlide);
        }

        @Override
        public EditText getEnterEditTextView() {
            return AbsCreateActivity.this.getEnterEditTextView();
        }

        @Override
        public boolean getExpressiongTotal() {
            return true;
        }
    };

    /**
     * Assigned in onCreate after setupView, so it is still null while setupView runs.
     */
    public TitleView mTitleView;
    /**
     * Left closes the screen without clearing or uploading; right hides the keyboard and then
     * calls create().
     */
    private BaseTitleView.TitleViewListener mTitleViewListener = new BaseTitleView.TitleViewListener() {
        @Override
        public void onLeftClicked() {
            finish();
        }

        @Override
        public void onTitleClicked() {

        }

        @Override
        public void onLeft1Clicked() {

        }

        @Override
        public void onRight1Clicked() {

        }

        @Override
        public void onRightClicked() {
            CommonUtils.hideKeyboard(getApplicationContext(), getEnterEditTextView());
            AbsCreateActivity.this.create();
        }
    };

    /**
     * When ready, any showing dialog is cancelled and replaced by a new one showing the sending
     * text with progress, and only then does the presenter start uploading. Cancelling that dialog
     * cancels the upload. When not ready, a toast appears unless getNotReadyToast() is empty.
     */
    public void create() {
        if (isCreateReady()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
            mDialog = new CreateThreadDialog(this, new CreateThreadDialog.DialogListener() {
                @Override
                public void onCancel(View v) {
                    mPresenter.cancelUpload();
                }
            });
            mDialog.show();
            if (mDialog != null) {
                mDialog.setContent(getResources().getString(R.string.sending));
                mDialog.showProgress(true);
            }
            mPresenter.upload();
        } else {
            if (!TextUtils.isEmpty(getNotReadyToast())) {
                CommonUtils.showToast(this, getNotReadyToast());
            }
        }
    }

    /**
     * Overriding this to return an empty string makes create() fail silently.
     */
    public String getNotReadyToast() {
        return getResources().getString(R.string.uncomment_nocontent);
    }

    @Override
    public void onUploadProgress(int progress) {

    }

    /**
     * Posted to the main thread. The toast uses the server message when it is non-empty, else the
     * generic failure text, and the screen then closes without clearing its content.
     */
    @Override
    public void onUploadError(final ErrorEntity error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                CommonUtils.showToast(getApplicationContext(), (error != null && !TextUtils.isEmpty(error.getMessage())) ? error.getMessage() : getString(R.string.publish_comment_failure));
                finish();
            }
        });
    }

    @Override
    public void onUploadResponse(final String response) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Keyboard and dialog are dealt with first, so the screen is in the same state
                // whether it stays open or finishes.
                CommonUtils.hideKeyboard(getApplicationContext(), getEnterEditTextView());
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.cancel();
                }
                int errCode = 0;
                String errMesg = null;
                if (response == null) {
                    errMesg = getString(R.string.publish_comment_failure);
                } else {
                    try {
                        final JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
                        // Both keys must be present; a missing one throws JSONException, which the
                        // catch below handles.
                        errMesg = jsonObject.getString("errMesg");
                        errCode = jsonObject.getInt("errCode");
                    } catch (Exception e) {
                        e.printStackTrace();
                        errMesg = getString(R.string.publish_comment_failure);
                    }
                }
                // Only a positive errCode with a non-empty message keeps the screen open. For
                // example, {"errCode":3,"errMesg":"x"} just toasts "x", while errCode 0 falls
                // through to success.
                if (!TextUtils.isEmpty(errMesg) && errCode > 0) {
                    CommonUtils.showToast(getApplicationContext(), errMesg);
                    return;
                }
                Intent intent = new Intent();
                Parcelable parcelable = getExtraResponse(response);
                if (parcelable != null) {
                    intent.putExtra(EXTRA_RESPONSE, parcelable);
                } else {
                    intent.putExtra(EXTRA_RESPONSE, response);
                }
                // Result is set before finish() so the caller receives it; clearing the views
                // empties the draft first.
                setResult(RESULT_CODE_CREATE_SUCCESS, intent);
                clearViewsContent();
                finish();
            }
        });

    }

    /**
     * Add thumb
     */
    private void addThumbModel(final ThumbModel model) {
        // Adds one picture on the main thread, but only after checkPicturesSize accepts it; with
        // no picture strip the model is dropped.
        if (getPictureHorizontalView() != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (checkPicturesSize(model)) {
                        getPictureHorizontalView().addDataWithNotify(model);
                    }
                }
            });
        }
    }

    /**
     * Adds a whole list at once and, unlike addThumbModel, skips checkPicturesSize.
     */
    public void addThumbModels(final List<ThumbModel> models) {
        if (getPictureHorizontalView() != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getPictureHorizontalView().addDataWithNotify(models);
                }
            });
        }
    }

    /**
     * The picture's own type and size are checked first. If the strip already holds pictures, the
     * existing paths plus the new one, skipping null or empty paths, are checked against the total
     * limit. With an empty strip only the first check applies.
     */
    protected boolean checkPicturesSize(ThumbModel model) {
        if (!CommonUtils.isSupportedPicture(this, model.path)) {
            CommonUtils.showToast(this, getResources().getString(R.string.not_supportupload, "" + CommonUtils.getUploadLimit(this)));
            return false;
        }
        if (getPictureHorizontalView().getData() != null) {
            if (getPictureHorizontalView().getData().size() > 0) {
                List<ThumbModel> thumbModelList = new ArrayList<ThumbModel>();
                thumbModelList.addAll(getPictureHorizontalView().getData());
                thumbModelList.add(model);
                ArrayList<String> paths = new ArrayList<>();
                for (ThumbModel thumbModel : thumbModelList) {
                    if (thumbModel == null || TextUtils.isEmpty(thumbModel.path)) {
                        continue;
                    }
                    paths.add(thumbModel.path);
                }
                if (!CommonUtils.checkUploadLimit(this, paths)) {
                    CommonUtils.showToast(this, getResources().getString(R.string.not_supportupload, "" + MmkvPrefs.getUploadLimitTotal(this)));
                    return false;
                }
            }
        }
        return true;
    }

    public void insertAtUserName(String userName) {
        EditText editText = getInsertAtUserNameEditText();
        if (editText == null) {
            return;
        }
        Editable editable = editText.getEditableText();
        int insertIndex = editText.getSelectionStart();
        if (insertIndex > 0 && editable.charAt(insertIndex - 1) == '@') {
            editable.delete(insertIndex - 1, insertIndex);
            insertIndex = editText.getSelectionStart();
        }
        // The '@' removal above happens even when the name turns out to be empty.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        userName = "@" + userName + " ";
        // No selection (-1) or a cursor at the end appends; any other position inserts at the
        // cursor.
        if (insertIndex < 0 || insertIndex >= editable.length()) {
            editable.append(userName);
        } else {
            editable.insert(insertIndex, userName);
        }
    }

    /**
     * Replaces the strip's whole list with the thumbs that another screen sends back.
     */
    public void onEventMainThread(ThumbListHolder holder) {
        getPictureHorizontalView().setDataWithNotify(holder.thumbs);
    }

    /**
     * Answers a request for the current pictures, but only posts a ThumbPageHolder when the strip
     * is non-empty.
     */
    public void onEventMainThread(ThumbRequestEvent event) {
        if (getPictureHorizontalView().getDataSize() > 0) {
            EventBus.getDefault().post(new ThumbPageHolder(getPictureHorizontalView().getData()));
        }
    }

    /**
     * The file is named from the current time in milliseconds, for example 1700000000000.jpg,
     * inside Pictures/quaderel/. From API 24 a FileProvider content URI with read permission is
     * passed instead of a file URI. Nothing starts if no camera app resolves the intent.
     */
    public void startPhotoActivity() {
        String imageDir = Long.toString(System.currentTimeMillis()) + ".jpg";
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/quaderel/";
        // Set before launching, so the capture result and onSaveInstanceState see the new path.
        mFileName = dir + imageDir;
        if (!new File(dir).exists()) {
            new File(dir).mkdirs();
        }
        File videoFile = new File(mFileName);
        Intent videoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri apkURI = null;
        if (Build.VERSION.SDK_INT >= 24) {
            videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            apkURI = FileProvider.getUriForFile(this, "com.all.cricketball.news.fileProvider", videoFile);
        } else {
            apkURI = Uri.fromFile(videoFile);
        }
        videoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                apkURI);
        if (videoIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(videoIntent, RESULT_CODE_PHOTO);
        }
    }

    /**
     * Default of 6, sent to the gallery picker as the "pic_total" extra.
     */
    public int getUploadPictureLimit() {
        return 6;
    }

    public void startPickActivity() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.putExtra("pic_total", getUploadPictureLimit());
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, RESULT_CODE_PICK_PIC);
    }


    /**
     * The chosen name comes back through onActivityResult and is inserted with insertAtUserName.
     */
    public void startAtActivity() {
        Intent intent = new FriendsChooseScheme().toIntent(this);
        startActivityForResult(intent, RESULT_CODE_AT);
    }
}
