/*
 * Uploads a debug log file as a multipart POST to /v2/uplog on a background thread and returns the
 * result on the main thread. A subclass supplies onUploadResult, which dispatchResult calls only
 * while the soft-referenced Activity can still be reached. During the upload that Activity is also
 * read for the network type, the common headers and localized strings. The log path is fixed at
 * construction.
 */
package com.quaderel.news.user.helper;

import android.app.Activity;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.quaderel.news.R;
import com.quaderel.news.http.HttpClientFactory2;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.model.ShopResultModel;
import com.quaderel.news.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.lang.ref.SoftReference;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

@NBSInstrumented
public abstract class DebugLogUploadTask extends AsyncTask<String, Void, ShopResultModel> {

    /**
     * The SoftReference lets the Activity be reclaimed while the task runs. dispatchResult checks
     * get() before delivering the result.
     */
    public SoftReference<Activity> mActivityRef;
    private String mLogPath;

    public DebugLogUploadTask(Activity activity, String logPath) {
        mActivityRef = new SoftReference<Activity>(activity);
        mLogPath = logPath;
    }

    @Override
    protected ShopResultModel doInBackground(String... strings) {
        return uploadLog(strings);
    }

    @Override
    protected void onPostExecute(ShopResultModel result) {
        // AsyncTask runs this on the UI thread once doInBackground returns, so onUploadResult runs
        // there too.
        dispatchResult(result);
    }

    protected void dispatchResult(ShopResultModel result) {
        if (null != mActivityRef && null != mActivityRef.get()) {
            onUploadResult(result);
        }
    }

    protected abstract void onUploadResult(ShopResultModel result);

    protected ShopResultModel uploadLog(String... strings) {
        // Network type 0 gets a 30 000 ms client timeout, and every other type gets 60 000 ms.
        int communityStatus = CommonUtils.getNetworkType(mActivityRef.get());
        DefaultHttpClient client;
        if (communityStatus == 0) {
            client = HttpClientFactory2.createClient(30 * 1000);
        } else {
            client = HttpClientFactory2.createClient(60 * 1000);
        }
        HttpPost postRequest = null;
        try {
            BasicHttpContext localContext = new BasicHttpContext();
            postRequest = new HttpPost(ApiUrls.apiHost + "/v2/uplog");
            MultipartEntity multipartEntity = new MultipartEntity();
            // The file at mLogPath is sent under the part name debug_log, along with a UTF-8 text
            // part named p set to android.
            multipartEntity.addPart("debug_log", new org.apache.http.entity.mime.content.FileBody(new File(mLogPath)));
            multipartEntity.addPart("p", new org.apache.http.entity.mime.content.StringBody("android", Charset.forName("UTF-8")));
            ShopResultModel resultEntity = null;
            postRequest.setEntity(multipartEntity);
            // The common headers from CommonUtils are added first, then a lang header taken from
            // the lang string resource.
            for (Map.Entry<String, String> header : CommonUtils.getCommonHeaders(mActivityRef.get()).entrySet()) {
                postRequest.addHeader(header.getKey(), header.getValue());
            }
            postRequest.addHeader("lang", mActivityRef.get().getString(R.string.lang));

            HttpResponse response = null;
            if (client instanceof HttpClient)
                response = NBSInstrumentation.execute(client, postRequest, localContext);
            else
                response = client.execute(postRequest, localContext);
            // Only status 200 parses the body into the returned model. For 400 and 500 a new,
            // empty ShopResultModel is returned, and any other status returns null.
            int code = response.getStatusLine().getStatusCode();
            if (code == 200) {
                String res = EntityUtils.toString(response.getEntity(), "utf-8");
                resultEntity = JSON.parseObject(res, ShopResultModel.class);
            } else if (code == 400) {
                String res = EntityUtils.toString(response.getEntity(), "utf-8");
                ErrorEntity errorEntity = JSON.parseObject(res, ErrorEntity.class);
                resultEntity = new ShopResultModel();
            } else if (code == 500) {
                String res = EntityUtils.toString(response.getEntity(), "utf-8");
                ErrorEntity errorEntity = new ErrorEntity();
                String message = mActivityRef.get().getString(R.string.server_exception);
                errorEntity.setMessage(message);
                errorEntity.setErrCode(100);
                resultEntity = new ShopResultModel();

            }
            return resultEntity;
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            ErrorEntity errorEntity = new ErrorEntity();
            errorEntity.setMessage(mActivityRef.get().getString(R.string.request_timeout));
            errorEntity.setErrCode(100);
            ShopResultModel resultEntity = new ShopResultModel();
            return resultEntity;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ErrorEntity errorEntity = new ErrorEntity();
            errorEntity.setMessage(mActivityRef.get().getString(R.string.file_too_large));
            errorEntity.setErrCode(100);
            ShopResultModel entity = new ShopResultModel();
            return entity;
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
            // 出错的处理
            ErrorEntity errorEntity = new ErrorEntity();
            errorEntity.setMessage(mActivityRef.get().getString(R.string.request_fail));
            errorEntity.setErrCode(100);
            ShopResultModel resultEntity = new ShopResultModel();
            return resultEntity;
        } finally {
            // Aborting the request in finally releases the connection on both the success and
            // failure paths.
            postRequest.abort();
        }
    }
}
