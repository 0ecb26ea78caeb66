package app.download.touch;

import android.view.View;

/**
 * Where a touch went down: its view and coordinates.
 */
public class TouchPoint {
    public final View view;
    public float x;
    public float y;

    public TouchPoint(View view) {
        this.view = view;
    }
}
