/*
 * Uploads string parameters and image files as one multipart POST, blocking the calling thread
 * until the response is read. It reports progress, success or an ErrorEntity through
 * UploadCallback. The file sizes are collected while the request is built. An anonymous
 * UploadListener then turns byte counts and file-finished events from the multipart writer into a
 * percentage, using the fields currentIndex, uploadedBytes and fileSizes. upload resets those
 * fields first, so a single instance can run several uploads one after another.
 */
package com.quaderel.news.util.upload;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quaderel.news.businessbase.R;
import com.quaderel.news.http.HttpClientFactory;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

@NBSInstrumented
public class PicturesUploader {

    /**
     * Index into fileSizes of the file now being written; onFileFinished advances it.
     */
    private int currentIndex;

    /**
     * Bytes of the current file's body written so far; cleared when each file finishes.
     */
    private long uploadedBytes;

    private Map<String, String> params;
    private String url;
    private List<String> filePaths;

    /**
     * Size of each file in filePaths order, filled before sending and read by the progress
     * listener.
     */
    private List<Long> fileSizes;

    private final String TAG = "PicturesUploader";

    public interface UploadCallback {
        void onProgress(int progress);

        void onError(ErrorEntity errorEntity);

        void onSuccess(String responseStr);
    }

    public PicturesUploader(String url, Map<String, String> parameters,
            List<String> filePaths) {
        super();
        params = parameters;
        this.url = url;
        this.filePaths = filePaths;
    }

    public void upload(final Context context, final UploadCallback callback) {
        fileSizes = new ArrayList<Long>();
        currentIndex = 0;
        uploadedBytes = 0;
        HttpPost httppost = null;
        String responseStr = null;
        ErrorEntity entity = null;
        try {
            BasicHttpContext httpContext = new BasicHttpContext();
            httppost = new HttpPost(url);

            UploadListener listener = new UploadListener() {
                @Override
                public void onBytesWritten(int bytes) {
                    uploadedBytes += bytes;
                    // With no files, byte counts produce no progress reports.
                    if (fileSizes.isEmpty())
                        return;
                    // The finished files share 90 points evenly and the current file adds its
                    // fraction of one share. Example with two files: currentIndex 1 and 500 of
                    // 1000 bytes gives 10 + 900/20 + 45000/2000 = 10 + 45 + 22 = 77. Once
                    // uploadedBytes reaches the file size, the result is 100.
                    int progress = 100;
                    if (fileSizes.get(currentIndex) > uploadedBytes) {
                        progress = (int) (10 + currentIndex * 100 * 9
                                / (fileSizes.size() * 10) + 90 * uploadedBytes
                                / (fileSizes.get(currentIndex) * fileSizes
                                        .size()));
                    }
                    callback.onProgress(progress);
                }

                @Override
                public void onFileFinished() {
                    // This index is reset at the start of each upload.
                    currentIndex++;
                    uploadedBytes = 0;
                }
            };

            ProgressMultipartEntity reqEntity = new ProgressMultipartEntity(listener);


            float mtFactor = 1f;

            if (params != null && !params.isEmpty()) {
                Set<String> keyss = params.keySet();
                for (Iterator<String> iter = keyss.iterator(); iter.hasNext(); ) {
                    String key = iter.next();
                    String value2 = params.get(key);

                    // Each parameter becomes a UTF-8 text part named by its key.
                    reqEntity.addPart(key,new StringBody(value2, Charset.forName("UTF-8")));
                }
            }

            boolean hasNoFile = true;

            long sizeOfAllFiles = 0;
            if (filePaths != null && !filePaths.isEmpty()) {
                hasNoFile = false;

                int fileIdx = 0;
                for (String path : filePaths) {
                    FileInputStream fis = new FileInputStream(path);
                    // The stream's available() count serves as the file length for progress and
                    // the timeout.
                    long fileLen = fis.available();
                    fileSizes.add(fileLen);
                    sizeOfAllFiles += fileLen;

                    FileBody pic = new FileBody(new File(path), "{{p" + ++fileIdx + "}}",
                            "image/*", "UTF-8");
                    reqEntity.addPart("p" + fileIdx,pic);
                }
            }

            // One timeout unit per 5 KB of files, at least one unit
            float sizeFactor;
            if (sizeOfAllFiles == 0) {
                sizeFactor = 1f;
            } else {
                // Long division runs first. For example, 20480 bytes gives 20480 / 1024 / 5 = 4,
                // while any total under 5 KB gives 0, which the check below turns back into a
                // factor of 1.
                sizeFactor = sizeOfAllFiles / 1024 / 5;
            }
            if (!(sizeFactor < 1f)) {
                mtFactor = sizeFactor;
            }

            int netType = CommonUtils.getNetworkType(context);
            // Network type 0 gets 30 s per unit and every other type 60 s. A factor of 4 therefore
            // gives 120000 ms or 240000 ms, used for both timeouts.
            int timeOut = netType == 0 ? (int) (mtFactor * 30000) : (int) (mtFactor * 60000);

            DefaultHttpClient client = HttpClientFactory.createClient((int) timeOut, (int) timeOut);

            // -1 tells the caller there are no files; 5 is the starting value before any bytes
            // flow.
            callback.onProgress(hasNoFile ? -1 : 5);
            httppost.setEntity(reqEntity);

            for (Map.Entry<String, String> header : CommonUtils.getCommonHeaders(context).entrySet()) {
                httppost.setHeader(header.getKey(), header.getValue());
            }

            HttpResponse re = null;
            if(!(client instanceof HttpClient)){
                re = client.execute(httppost, httpContext);
            }else{
                re = NBSInstrumentation.execute(client,httppost,httpContext);
            }

            responseStr = EntityUtils.toString(re.getEntity(), "UTF-8");
            Logger.error(TAG, ("result:" + responseStr));
            int code = re.getStatusLine().getStatusCode();
            Logger.error(TAG, ("statusCode:" + code));

            // Success needs both status 200 and a non-empty body.
            if (code == 200 && !TextUtils.isEmpty(responseStr)) {
                callback.onSuccess(responseStr);
                return;
            }

            // A non-empty body is parsed as ErrorEntity JSON, and a parse failure falls into the
            // generic catch below. An empty body gets a message only for 400, 500 or 413.
            if (!TextUtils.isEmpty(responseStr)) {
                entity = JSON.parseObject(responseStr, ErrorEntity.class);
            } else {
                entity = new ErrorEntity();
                if (code == 400) {
                    entity.setMessage(context.getString(R.string.publish_comment_failure));
                } else if (code == 500) {
                    entity.setMessage(context.getString(R.string.server_exception));
                } else if (code == 413) {
                    entity.setMessage(context.getString(R.string.pic_too_large));
                }
            }

        } catch (ConnectTimeoutException e) {
            entity = new ErrorEntity();
            entity.setMessage(context.getString(R.string.network_timeout));
        } catch (OutOfMemoryError error) {
            // Running out of memory while building or sending the request is reported as an image
            // that is too large.
            entity = new ErrorEntity();
            entity.setMessage(context.getString(R.string.pic_too_large));
        } catch (Exception e) {
            e.printStackTrace();
            entity = new ErrorEntity();
            entity.setMessage(context.getString(R.string.publish_comment_failure));
        } finally {
            // Runs after success as well, so the connection is released on every path.
            if (httppost != null) {
                httppost.abort();
            }
        }
        // Reached on every path except the success return.
        callback.onError(entity);
    }
}
