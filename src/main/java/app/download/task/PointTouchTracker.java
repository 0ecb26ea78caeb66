/*
 * Tracks one touch that began on a given view: the constructor saves that view, the pointer index
 * and the down event's x and y in a TouchPoint. Each later move event hands that point, the
 * starting index and the move's index and offset to GestureDispatcher.dispatchPoint.
 */
package app.download.task;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import app.download.touch.TouchPoint;

public class PointTouchTracker implements TouchCallback {
    public TouchPoint point;
    public View view;
    public int startIndex;

    public PointTouchTracker(View downView, int downIndex, MotionEvent event) {
        this.view = downView;
        this.startIndex = downIndex;
        point = new TouchPoint(downView);
        // Coordinates come from the down event, so the point starts where the touch began.
        point.x = event.getX();
        point.y = event.getY();
    }

    @Override
    public void onTouchMove(MotionEvent event, int index, int offset) {
        // A null point means no touch is tracked, so moves are ignored.
        if (point == null) {
            return;
        }
        Context context = view.getContext();
        TouchPoint current = point;
        GestureDispatcher.dispatchPoint(context, current, event, startIndex, index, offset);
        point = current;
    }
}
