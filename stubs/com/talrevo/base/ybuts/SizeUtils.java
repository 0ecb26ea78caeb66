package com.talrevo.base.ybuts;

import android.content.res.Resources;

/**
 * Stand-in for the com.talrevo.base SDK's size helper: dp to pixels at the screen's density.
 */
public final class SizeUtils {
    private SizeUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
