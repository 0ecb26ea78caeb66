/*
 * Turns dp into whole pixels by scaling with screen density and rounding to nearest: 30dp at
 * density 2.75 gives 82.5, then 83.
 */
package com.wx.memo.athought.calendarview;

import android.content.Context;

public final class CalendarUtil {

    private CalendarUtil() {
    }

    public static int dipToPx(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
