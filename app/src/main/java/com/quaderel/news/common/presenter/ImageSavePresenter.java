package com.quaderel.news.common.presenter;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.businessbase.R;
import com.quaderel.news.common.contract.SavePicContract;
import com.quaderel.news.common.request.ImageSaveRequest;
import com.quaderel.news.imageloader.util.ImageLoader2;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.util.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

public class ImageSavePresenter extends BasePresenter<SavePicContract.View2> implements SavePicContract.Presenter {

    private ImageSaveRequest request;

    public ImageSavePresenter(String tag) {
        super(tag);

        request = new ImageSaveRequest(tag);
    }

    @Override
    public void savePics(final String url, final Map<String, Boolean> gifMap,
                         final Activity activity) {
        // Without an activity no message strings can be built, so nothing is reported.
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (isViewAttached()) {
                getView().showMessageToast(activity.getString(R.string.image_url_empty));
            }
        }

        final Handler handler = new Handler();
        // The download runs against the application context, while the callback keeps the passed
        // activity for its string lookups.
        ImageLoader2.getInstance().download(BaseApplication.getInstance(), url, new ImageLoader2.ImageLoadCallback() {
            @Override
            public void onDownloaded(String cachePath, String mimeType) {
                super.onDownloaded(cachePath, mimeType);
                File cacheFile = new File(cachePath);
                // Starts as the error text; each branch below replaces it.
                String saveResult = activity.getString(R.string.save_pic_error);
                // A file present in the downloader's cache is copied, and the copy's result
                // becomes the message.
                if (cacheFile.exists()) {
                    saveResult = writeImageFile(url, gifMap, activity, cacheFile);
                } else if (url.startsWith("file://")) {
                    try {
                        cacheFile = new File(new URI(url));
                        if (cacheFile.exists()) {
                            String result = writeImageFile(url, gifMap, activity, cacheFile);
                            if (isViewAttached()) {
                                getView().showMessageToast(result);
                            }
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    saveResult = activity.getString(R.string.pic_not_ready_to_save);
                } else {
                    saveResult = activity.getString(R.string.pic_not_ready_to_save);
                }
                if (isViewAttached()) {
                    getView().showMessageToast(saveResult);
                }
            }

            @Override
            public void onFail() {
                super.onFail();
                if (isViewAttached()) {
                    getView().showMessageToast(activity.getString(R.string.save_pic_error));
                }
            }
        });
    }

    /**
     * Copies cacheFile into Pictures/quaderel/ and returns the message to show; the default is
     * the error text.
     */
    private String writeImageFile(final String url, final Map<String, Boolean> gifMap,
                                  final Activity activity, File cacheFile) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        // Running total of bytes copied, read by the IOException handler below.
        int count = 0;
        String saveResult = activity.getString(R.string.save_pic_error);
        try {
            fis = new FileInputStream(cacheFile);
            String base_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/quaderel/";
            File baseFile = new File(base_dir);
            if (!baseFile.exists()) {
                baseFile.mkdirs();
            }
            String ext = ".jpg";
            // An explicit gifMap entry wins over the URL check. true gives .gif, and false keeps
            // .jpg even for a URL that CommonUtils.isGifUrl would match. Only a missing entry
            // falls back to the URL.
            Boolean isGif = gifMap.get(url);
            if (isGif != null) {
                if (isGif) {
                    ext = ".gif";
                }
            } else if (CommonUtils.isGifUrl(url)) {
                ext = ".gif";
            }
            // Names the file by the current time in milliseconds, e.g. .../quaderel/<millis>.jpg.
            String file_path = base_dir + System.currentTimeMillis() + ext;
            File picFile = new File(file_path);
            if (!picFile.exists()) {
                picFile.createNewFile();
            }
            fos = new FileOutputStream(file_path);
            // Copies in 1024-byte chunks. A 1500-byte file takes two reads, 1024 then 476 bytes,
            // leaving count at 1500 before read returns -1.
            byte[] buf = new byte[1024];
            int c;
            while ((c = fis.read(buf)) != -1) {
                count += c;
                fos.write(buf, 0, c);
            }
            // The success text is set only after the last write, so any exception leaves either
            // the error text or the no-space text.
            saveResult = activity.getString(R.string.savepic_to) + file_path;
            // Hands the new file to the system media scanner so it is added to the media store.
            MediaScannerConnection.scanFile(BaseApplication.getInstance(), new String[]{file_path}, null, null);
        } catch (FileNotFoundException e1) {
            // A missing cache file or a target that cannot be opened ends here and returns the
            // default error text.
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // less free space than the bytes already copied means the storage ran full
            if (CommonUtils.getAvailableSpace() < count) {
                saveResult = activity.getString(R.string.no_enough_space);
            }
        } finally {
            // The two streams are closed in separate try blocks, so a failure closing one still
            // closes the other.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return saveResult;
    }
}
