/*
 * Receives a touch move with its pointer index and an offset.
 */
package app.download.task;

import android.view.MotionEvent;

public interface TouchCallback {
    void onTouchMove(MotionEvent event, int index, int offset);
}
