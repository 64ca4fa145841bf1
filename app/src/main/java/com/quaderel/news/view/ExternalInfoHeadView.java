/*
 * Renders the header of an external post: author name and avatar, relative time, original and
 * translated text, a source icon, and a strip of image and video attachments. setData stores the
 * model and flags, then calls initView, which fills the children looked up in onFinishInflate. The
 * view must therefore be inflated from a layout holding those ids before setData runs. Image
 * attachments become ThreadHeadImageView children that share one listener: a click opens a picture
 * viewer, and a GIF that starts stops the others. Video attachments become NiceVideoPlayer
 * children sized to a 16:9 box.
 */
package com.quaderel.news.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.entity.AttachmentEntity;
import com.quaderel.news.model.ExternalAttachmentModel;
import com.quaderel.news.model.ExternalInfoModel;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.DateFormatUtil;
import com.quaderel.news.util.HtmlTextUtils;
import com.alnodor.news.core.scheme.ShowPicSchemer;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.ArrayList;
import java.util.List;

public class ExternalInfoHeadView extends UnfocuseView {
    private static final String tag = "ThreadInfoHeadView";
    private boolean mAutoPlay;
    UnifyImageView mHead;
    UnifyImageView mIcon;
    TextView mNameTx;
    TextView mTimeTx;
    TextView mOrigin;
    LinearLayout mPicList;
    TextView mTranslate;
    private ExternalInfoModel model;
    /**
     * Every image child uses this one listener. The index it receives is the attachment's position
     * in model.getAttachments(), set in setAttachment, not the child's position, so the url lists
     * are built from the whole attachment list.
     */
    private ThreadHeadImageView.ThreadHeadImageViewListener threadHeadImageViewListener = new ThreadHeadImageView.ThreadHeadImageViewListener() {
        @Override
        public void onViewClicked(AttachmentEntity attachmentEntity, int index) {
            ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < model.getAttachments().size(); i++) {
                urls.add(model.getAttachments().get(i).getUrl());
            }
            ArrayList<String> thumbs = new ArrayList<>();
            for (int i = 0; i < model.getAttachments().size(); i++) {
                thumbs.add(model.getAttachments().get(i).url);
            }
            // A null intent skips both the launch and the transition; the cast below needs the
            // view to sit in an Activity context.
            Intent intent = new ShowPicSchemer.Builder().setUrls(urls).setThumbs(thumbs).setIndex(index).build().buildIntent(getContext());
            if (intent != null) {
                getContext().startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(R.anim.show_picture_anim_in, 0);
            }
        }

        @Override
        public void onGifPlaying(AttachmentEntity view, int position) {
            // With fewer than two children there is no other GIF to stop.
            if (mPicList.getChildCount() < 2)
                return;
            int count = mPicList.getChildCount();
            // Children were added in attachment order, skipping null attachments and those with
            // width 0, so the same walk maps each child back to its attachment index. Video
            // children are left alone.
            List<ExternalAttachmentModel> attachments = model.getAttachments();
            int child = 0;
            for (int i = 0; i < attachments.size() && child < count; i++) {
                ExternalAttachmentModel attachment = attachments.get(i);
                if (attachment == null || attachment.getWidth() == 0)
                    continue;
                View childView = mPicList.getChildAt(child++);
                if (position != i && childView instanceof ThreadHeadImageView) {
                    ((ThreadHeadImageView) childView).stopGifPlay();
                }
            }
        }
    };


    public ExternalInfoHeadView(Context context) {
        super(context);
    }

    public ExternalInfoHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ExternalInfoHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * The lookups fill the fields initView writes to, so setData must not run before inflation has
     * finished.
     */
    @Override
    protected void onFinishInflate() {
        mHead = (UnifyImageView) findViewById(R.id.head);
        mIcon = (UnifyImageView) findViewById(R.id.external_icon);
        mNameTx = (TextView) findViewById(R.id.name);
        mTimeTx = (TextView) findViewById(R.id.time);
        mOrigin = (TextView) findViewById(R.id.origin);
        mPicList = (LinearLayout) findViewById(R.id.picList);
        mTranslate = (TextView) findViewById(R.id.translation);
        super.onFinishInflate();
    }


    /**
     * Most branches reset what they do not fill (empty name, empty time, hidden origin, removed
     * pictures), so a reused view keeps little from a previous model; the avatar is only replaced
     * when a new one is present.
     */
    private void initView() {
        if (model != null && model.getAuthor() != null) {
            if (!TextUtils.isEmpty(model.getAuthor().getUsername())) {
                mNameTx.setText(model.getAuthor().getUsername());
            } else {
                CommonUtils.setCompoundDrawable(getContext(), mNameTx, 0, 0);
                mNameTx.setText("");
            }
            if (model.getAuthor().getAvatar() != null && model.getAuthor().getAvatar().length() != 0) {
                mHead.setImageURI(CommonUtils.getImageUri(model.getAuthor().getAvatar()));
            }
        } else {
            CommonUtils.setCompoundDrawable(getContext(), mNameTx, 0, 0);
            mNameTx.setText("");
        }

        if (model != null && model.created_at != null) {
            mTimeTx.setText(DateFormatUtil.formatTimeAgo(getContext(), model.created_at));
        } else {
            mTimeTx.setText("");
        }

        // With a translation, mTranslate shows the translated HTML and mOrigin shows the plain
        // original. Without one, the original is rendered as HTML into mTranslate and mOrigin is
        // hidden.
        if (model != null && !TextUtils.isEmpty(model.getTrans_content())) {
            if (!TextUtils.isEmpty(model.getContent())) {
                mOrigin.setText(model.getContent());
            }
            HtmlTextUtils.setHtmlText(mTranslate, model.getTrans_content());
            mOrigin.setVisibility(View.VISIBLE);
        } else {
            if (model != null && !TextUtils.isEmpty(model.getContent())) {
                HtmlTextUtils.setHtmlText(mTranslate, model.getContent());
            }
            mOrigin.setVisibility(View.GONE);
        }
        mTranslate.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        mOrigin.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        if (model != null && model.getAttachments() != null && model.getAttachments().size() > 0) {
            if (mPicList.getVisibility() == View.GONE) {
                mPicList.setVisibility(View.VISIBLE);
            }
            // Existing children, including any video already set up, are kept when their count
            // equals the attachment count. Returning here also skips the icon update at the end.
            // Null and zero-width attachments add no child, so for such models the counts differ
            // and the strip is rebuilt each time.
            if (mPicList.getChildCount() == model.getAttachments().size())
                return;
            // set the url attches
            mPicList.removeAllViews();
            List<ExternalAttachmentModel> attachments = model.getAttachments();
            int numPics = attachments.size();
            // Each child is given the attachment index i, not its own position among the children,
            // so skipped attachments make the two diverge.
            for (int i = 0; i < numPics; i++) {
                ExternalAttachmentModel attachment = attachments.get(i);
                if (attachment != null && attachment.getWidth() != 0) {
                    if ("true".equals(attachment.is_video)) {
                        mPicList.addView(setVideoView(attachment, i));
                    } else {
                        mPicList.addView(setAttachment(attachment, i));
                    }
                }
            }
        } else {
            mPicList.removeAllViews();
            mPicList.setVisibility(View.GONE);
        }

        if (model != null) {
            // Concatenating with "" turns a null icon value into the string "null" before it
            // reaches getImageUri.
            mIcon.setImageURI(CommonUtils.getImageUri(model.getRelate_ico() + ""));
        }
    }

    /**
     * The autoplay flag is stored before initView, so only video children built in this call see
     * it; children kept by the early return in initView keep their old setting.
     */
    public void setData(ExternalInfoModel data,String type, boolean mAutoPlay) {
        model = data;
        this.type = type;
        this.mAutoPlay = mAutoPlay;
        initView();
    }

    private String type;

    private View setAttachment(ExternalAttachmentModel attachment, int i) {
        // The one url fills url, large and static url; width and height are copied as given.
        AttachmentEntity attachmentEntity = new AttachmentEntity();
        attachmentEntity.setUrl(attachment.url);
        attachmentEntity.setWidth(attachment.width);
        attachmentEntity.setHeight(attachment.height);
        attachmentEntity.setLarge(attachment.url);
        attachmentEntity.setStatic_url(attachment.url);
        // Inflated with no parent, so the child gets the LinearLayout's default layout params when
        // added.
        ThreadHeadImageView opImage = (ThreadHeadImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_thread_info_gif, null);
        opImage.setupView(attachmentEntity, i);
        opImage.setListener(threadHeadImageViewListener);
        return opImage;
    }

    private View setVideoView(ExternalAttachmentModel attachment, int i) {
        NiceVideoPlayer nicePlayer = new NiceVideoPlayer(getContext());
        TxVideoPlayerController controller = new TxVideoPlayerController(getContext());
        // The preview image falls back to the attachment url when no thumb is set. Full screen is
        // turned off, and the controller is set to use a dialog.
        controller.setImage(TextUtils.isEmpty(attachment.getThumb()) ? attachment.getUrl() : attachment.getThumb());
        controller.enableFullScreen(false);
        controller.useDialog(true);
        // Autoplay starts only on players created while the flag is set.
        if(mAutoPlay) {
            controller.autoPlay();
        }
        nicePlayer.setController(controller);
        nicePlayer.setUp(attachment.video_url, null);
        // The box is screenSize[0] wide and screenSize[0] * 9 / 16 tall, truncated: 1080 gives
        // 9720 / 16 = 607. The cast needs an Activity context.
        int[] screenSize = CommonUtils.getScreenSize((Activity) getContext());
        int height = screenSize[0] * 9 / 16;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenSize[0], height);
        nicePlayer.setLayoutParams(layoutParams);
        return nicePlayer;

    }
}
