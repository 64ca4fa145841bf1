/*
 * Shows a full-screen popup with an optional image, optional text and an optional "read more"
 * button that opens a scheme or web link. The caller builds it with a ShowType, then fills it
 * through the setters. The setters use views that initView looks up during onCreate, so the dialog
 * must be created (for example by show()) before they are called. A read-more click opens the
 * stored link, sends a tracking event named after the show type, cancels the dialog and, for a
 * numeric id, reports one news show. The close icon only cancels.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.businessbase.R;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.model.MainArticalAdDialogDataModel;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.util.EventTracker;
import com.quaderel.news.view.wheel.BaseDialog;
import com.alnodor.news.core.scheme.EncodedWebScheme;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class MainArticalAdDialog extends BaseDialog implements View.OnClickListener{

    /**
     * The type decides which tracking event onClick sends; MAIN sends only the popup id, RELATION
     * also sends the main id.
     */
    public @interface ShowType{
        int MAIN = 0;
        int RELATION = 1;
    }
    /**
     * The -1 default matches neither ShowType value, so no tracking event would be sent; the
     * constructor always overwrites it.
     */
    private int mType = -1;
    private UnifyImageView mImage;
    private TextView mTextContent;
    private Button mReadMore;
    private ImageView mClose;
    private Context mContext;
    /**
     * mUrl and mId are set only when a setReadMoreBtn call shows the button; an empty mUrl makes a
     * read-more click do nothing.
     */
    private String mUrl, mId;
    private String mMainId;
    private String mStatisticsType;

    public MainArticalAdDialog(Context context, @ShowType int type) {
        super(context);
        this.mContext = context;
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside the dialog does not dismiss it; the close icon cancels it.
        setCanceledOnTouchOutside(false);
        // The layout must be inflated before initView, because findViewById searches this content
        // view.
        setContentView(R.layout.dialog_main_artical_ad);
        initView();
    }

    private void initView(){
        // The window spans the screen width, and its height is the screen height minus the
        // navigation bar height when that is smaller; for example, 1920 minus 126 gives 1794,
        // while a bar height of 0 leaves 1920.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        int realHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        int dao = getDaoHangHeight(mContext);
        lp.height = (dao > 0 && realHeight > dao ? realHeight - dao : realHeight);
        getWindow().setAttributes(lp);

        mImage = (UnifyImageView)findViewById(R.id.uiv_image);
        mTextContent = (TextView)findViewById(R.id.tv_content);
        mReadMore = (Button)findViewById(R.id.btn_read_more);
        mClose = (ImageView)findViewById(R.id.iv_close);

        mReadMore.setOnClickListener(this);
        mClose.setOnClickListener(this);
    }
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Returns 0 when the platform has no status_bar_height dimension.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getDaoHangHeight(Context context) {
        int result = 0;
        // Only whether the bool resource exists is checked, not its value; when it exists, the
        // navigation_bar_height dimension is returned.
        int resourceId = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0){
            //获取NavigationBar的高度
            int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            result = context.getResources().getDimensionPixelSize(id);
        }
        return result;
    }

    public void setImageView(MainArticalAdDialogDataModel.ImageModel imageModel){
        // A null model or an empty image_url hides the image instead of loading it.
        if(imageModel != null  && !TextUtils.isEmpty(imageModel.image_url)){
            mImage.setImageURI(imageModel.image_url);
            mImage.setVisibility(View.VISIBLE);
        }else{
            mImage.setVisibility(View.GONE);
        }
    }

    public void setTextContent(String text){
        if(!TextUtils.isEmpty(text)){
            mTextContent.setText(text);
            mTextContent.setVisibility(View.VISIBLE);
        }else{
            mTextContent.setVisibility(View.GONE);
        }
    }

    public void setStatisticsType(String statistics_type) {
        mStatisticsType = statistics_type;
    }

    public void setReadMoreBtn(String text, final String schema, String id){
        // If the text or the schema is empty, the button is hidden and the method returns before
        // storing anything, so the link and id from any earlier call stay in place.
        if(TextUtils.isEmpty(schema) || TextUtils.isEmpty(text)){
            mReadMore.setVisibility(View.GONE);
            return;
        }
        mUrl = schema;
        mId = id;
        mReadMore.setText(text);
        mReadMore.setVisibility(View.VISIBLE);
    }

    /**
     * Same as the three-argument overload, but it also stores the main id that RELATION events
     * report.
     */
    public void setReadMoreBtn(String text, final String schema, String main_id, String id){
        if(TextUtils.isEmpty(schema) || TextUtils.isEmpty(text)){
            mReadMore.setVisibility(View.GONE);
            return;
        }
        mUrl = schema;
        mMainId = main_id;
        mId = id;
        mReadMore.setText(text);
        mReadMore.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        // Every exit path calls onClickEventExit once, including the early return for an empty
        // link.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int viewId = v.getId();
        if (viewId == R.id.btn_read_more) {
            if (TextUtils.isEmpty(mUrl)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // When the dispatcher returns null, only links starting with "http" open, through the
            // encoded web scheme; any other link opens nothing, but it is still tracked and the
            // dialog is still cancelled.
            Intent it = SchemeDispatcher.dealScheme(mContext, mUrl, null, true);

            if (it != null) {
                it.putExtra("can_show_dialog",true);
                mContext.startActivity(it);
            } else {
                if (mUrl.startsWith("http") || mUrl.startsWith("https")) {
                    it = new EncodedWebScheme.EncodedWebSchemeBuilder().setUrl(mUrl)
                            .build().toIntent(mContext);
                    mContext.startActivity(it);
                }
            }
            JSONObject jsonObject = new JSONObject();
            // A JSONException is only printed, so cancel and the show report still run afterwards.
            try {
                jsonObject.put("action","click");
                jsonObject.put("scheme",mUrl);
                if(mType  == ShowType.MAIN){
                    jsonObject.put("af_id",mId);
                    EventTracker.trackEvent(BaseApplication.getInstance(),"af_pop_window",jsonObject);
                }
                if(ShowType.RELATION == mType){
                    jsonObject.put("main_id",mMainId);
                    jsonObject.put("af_id",mId);
                    EventTracker.trackEvent(BaseApplication.getInstance(),"af_relation_pop_window",jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cancel();

            final NewsGsonModel newsGsonModel = new NewsGsonModel();
            // isDigitsOnly keeps non-numeric ids such as "ab1" away from parseLong; "12345" is
            // reported, while a digit string too long for a long would still make parseLong throw.
            if(!TextUtils.isEmpty(mId) && TextUtils.isDigitsOnly(mId)){
                newsGsonModel.setId(Long.parseLong(mId));
                newsGsonModel.statistics_type = mStatisticsType;
                // The anonymous subclass's initializer builds a list holding just this one model.
                AppJobService.startNewsShowReport(BaseApplication.getInstance(), new ArrayList<NewsGsonModel>() {
                    {
                        add(newsGsonModel);
                    }
                }, 0);
            }
        } else if (viewId == R.id.iv_close) {
            // Closing sends no tracking event and no show report.
            cancel();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
