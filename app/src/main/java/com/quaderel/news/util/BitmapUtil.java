/*
 * Decodes an image file at reduced resolution. A bounds-only pass reads the image size, then a
 * power-of-two sample factor is picked that keeps both dimensions at or above the request. A
 * second pass decodes the pixels with that factor.
 */
package com.quaderel.news.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class BitmapUtil {
    public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) {
        if (pathName == null) {
            return null;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(pathName, options);

        // Calculate inSampleSize
        int inSampleSize = 1;
        int width = options.outWidth, height = options.outHeight;
        // Sampling applies only when both requested sizes are positive and smaller than the image.
        // For example, 1000x800 with a request of 200x200 halves to 500x400 (factor 2), then to
        // 250x200 (factor 4); the next halving gives 125, which stops the loop, so the factor is
        // 4.
        if (reqWidth > 0 && reqHeight > 0 && reqWidth < width && reqHeight < height) {

            while ((width /= 2) >= reqWidth && (height /= 2) >= reqHeight) {
                inSampleSize *= 2;
            }
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return NBSBitmapFactoryInstrumentation.decodeFile(pathName, options);
    }
}
