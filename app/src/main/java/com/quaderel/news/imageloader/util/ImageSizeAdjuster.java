/*
 * Fills in the missing dimension of a measure-spec pair from an aspect ratio of width to height,
 * working on the content size inside the padding. Height is derived when the layout height is
 * wrap_content or 0. Otherwise width is derived when the layout width is one of those. In every
 * other case the pair is left untouched.
 */
package com.quaderel.news.imageloader.util;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Generate image sizing measurement spec
 */

public class ImageSizeAdjuster {
    public static void applyAspectRatio(
            MeasureSpecPair pair,
            float aspectRatio,
            @Nullable ViewGroup.LayoutParams params,
            int paddingW,
            int paddingH) {

       // A zero or negative ratio, or missing layout params, leaves both specs unchanged.
       if (aspectRatio <= 0 || params == null) {
           return;
       }
       if (isWrapOrAuto(params.height)) {
           int s1 = View.MeasureSpec.getSize(pair.width);
           // Example: width 420, paddings of 20 and 10, and a ratio of 2 give (420 - 20) / 2 + 10
           // = 210.
           int h1 = (int) ((s1 - paddingW) / aspectRatio + paddingH);
           // resolveSize lets the incoming height spec limit or override h1 before the result is
           // fixed as EXACTLY.
           pair.height = View.MeasureSpec.makeMeasureSpec(View.resolveSize(h1, pair.height), View.MeasureSpec.EXACTLY);
       } else if (isWrapOrAuto(params.width)) {
           int s2 = View.MeasureSpec.getSize(pair.height);
           int w2 = (int) ((s2 - paddingH) * aspectRatio + paddingW);
           pair.width = View.MeasureSpec.makeMeasureSpec(View.resolveSize(w2, pair.width), View.MeasureSpec.EXACTLY);
       }
    }

    private static boolean isWrapOrAuto(int size) {
        // A size of 0 counts the same as WRAP_CONTENT.
        return size == 0 || size == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public static class MeasureSpecPair {
        public int width;
        public int height;
    }
}
