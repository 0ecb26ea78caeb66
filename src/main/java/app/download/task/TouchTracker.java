/*
 * Tracks one touch that began on a given view, keeping that view, its pointer index and a
 * TouchPoint built from the down event. Only the down event's x is copied into the point. Each
 * move event passes the point, starting index and move index and offset to
 * GestureDispatcher.dispatch.
 */
package app.download.task;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import app.download.touch.TouchPoint;

public class TouchTracker implements TouchCallback {
    public TouchPoint point;
    public View view;
    public int startIndex;

    public TouchTracker(View downView, int downIndex, MotionEvent event) {
        this.view = downView;
        this.startIndex = downIndex;
        point = new TouchPoint(downView);
        point.x = event.getX();
    }

    @Override
    public void onTouchMove(MotionEvent event, int index, int offset) {
        // Moves are skipped once the point is null.
        if (point == null) {
            return;
        }
        Context context = view.getContext();
        TouchPoint current = point;
        GestureDispatcher.dispatch(context, current, event, startIndex, index, offset);
        point = current;
    }
}
