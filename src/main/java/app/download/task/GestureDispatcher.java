package app.download.task;

import android.content.Context;
import android.view.MotionEvent;

import app.download.touch.TouchPoint;

/**
 * Hands a touch move on to the view the touch started on.
 */
public final class GestureDispatcher {

    public static boolean dispatch(Context context, TouchPoint point, MotionEvent event, int startIndex, int index, int offset) {
        return point.view.dispatchTouchEvent(event);
    }

    public static boolean dispatchPoint(Context context, TouchPoint point, MotionEvent event, int startIndex, int index, int offset) {
        return point.view.dispatchTouchEvent(event);
    }
}
