/*
 * Dialog that shows the given text and, as soon as it is created, posts that text to the translate
 * endpoint with target "en". A loading state in EmptyView stays up until setResult either shows
 * the joined translations or a failure message. Error responses and empty results both end in that
 * failure message. Back and outside touches are disabled, so the close button is the only way to
 * dismiss it.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.entity.TranslateResponseEntity;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.HtmlTextUtils;
import com.quaderel.news.view.wheel.BaseDialog;
import com.android.volley2.error.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.HashMap;
import java.util.Map;

public class TranslateDialog extends BaseDialog {
    public static final String TAG = "TranslateDialog";
    private Context mContext;
    private EmptyView mEmptyView;
    private TextView mSource;
    private TextView mTranslate;
    private TextView mClose;
    private String mSourceText;

    public TranslateDialog(Context context, String text) {
        super(context);
        mContext = context;
        mSourceText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_translate);
        mSource = (TextView) findViewById(R.id.source);
        mTranslate = (TextView) findViewById(R.id.out_put);
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        mClose = (TextView) findViewById(R.id.close);
        // Shrinks the loading and empty view to 50dp, converted to pixels for the screen density.
        ViewGroup.LayoutParams params = mEmptyView.getLayoutParams();
        params.height = CommonUtils.dpToPx(mContext, 50);
        mEmptyView.onLoading();
        String prefix = "Source:  ";
        HtmlTextUtils.setFormattedText(mContext, mSource, prefix + mSourceText);
        // With cancelling turned off, the close button's cancel() call is the only way the dialog
        // closes.
        setCancelable(false);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                cancel();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        BaseHttpModel httpModel = new BaseHttpModel(TAG);
        String url = ApiUrls.translateHost + "/language/translate/v2?key=YOUR_API_KEY";
        Map<String, String> headers = new HashMap<>();
        Map<String, String> params1 = new HashMap<>();
        params1.put("q", mSourceText);
        params1.put("target", "en");
        httpModel.httpPost(url, headers, params1, TranslateResponseEntity.class, new HttpCallbacks.ResponseListener<TranslateResponseEntity>() {
            @Override
            public void onCache(TranslateResponseEntity cache) {

            }

            @Override
            public void onResponse(TranslateResponseEntity response) {
                // The request can finish after the dialog is gone, so results are dropped once it
                // is no longer showing.
                if (!isShowing()) {
                    return;
                }
                // Each translation is followed by a newline, so translations "a" and "b" become
                // "a\nb\n".
                String value = "";
                if (response == null || response.getData() == null || response.getData().getTranslations().isEmpty()) {
                    setResult("");
                } else {
                    for (TranslateResponseEntity.Result result : response.getData().getTranslations()) {
                        value += result.getTranslatedText() + "\n";
                    }
                    setResult(value);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error takes the same path as an empty result, replacing the loading
                // state with the failure message.
                setResult("");
            }

            @Override
            public void onNotModify() {

            }
        });
    }

    /**
     * Non-empty text hides the empty view and shows the translation with a "Result:  " prefix.
     * Empty text replaces the loading state with the communicating_failed message.
     */
    public void setResult(String value) {
        if (!TextUtils.isEmpty(value)) {
            mEmptyView.show(false);
            mTranslate.setVisibility(View.VISIBLE);
            String prefix = "Result:  ";
            HtmlTextUtils.setFormattedText(mContext, mTranslate, prefix + value);
        } else {
            mEmptyView.onEmpty(mContext.getString(R.string.communicating_failed));
        }
    }
}
