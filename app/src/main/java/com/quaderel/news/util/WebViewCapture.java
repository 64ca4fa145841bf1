/*
 * Renders a WebView's whole content into a bitmap and saves bitmaps as time-stamped share images
 * through CommonUtils. Out-of-memory errors yield null or partly drawn results instead of a crash.
 */
package com.quaderel.news.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebView;

public class WebViewCapture {

    public static String saveShareImage(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        String path = CommonUtils.saveBitmap(context, bitmap, "share_image", "share_" + System.currentTimeMillis() + ".jpg", true);
        return path;
    }

    public static Bitmap captureWebView(WebView wv) {
        if (wv == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            float scale = wv.getScale();
            int contentHeight = wv.getContentHeight();
            // Content height is multiplied by the zoom scale and rounded: scale 1.5 and content
            // height 1001 give 1501.5 + 0.5, truncated to 1502.
            int height = (int) ((scale * contentHeight) + 0.5);
            if (wv.getWidth() <= 0 || height <= 0) {
                return null;
            }

            try {
                bitmap = Bitmap.createBitmap(wv.getWidth(), height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // An allocation failure returns null here, since bitmap is still unset.
                return bitmap;
            }
            try {
                Canvas canvas = new Canvas(bitmap);
                wv.draw(canvas);
            } catch (OutOfMemoryError e) {
                // A failure while drawing still returns the allocated, possibly partly drawn
                // bitmap.
                e.printStackTrace();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
