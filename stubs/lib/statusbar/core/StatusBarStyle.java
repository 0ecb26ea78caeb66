package lib.statusbar.core;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Replacement for the status-bar style helper: dark or light status-bar text for an activity.
 */
public final class StatusBarStyle {
    private final Activity activity;
    private boolean darkText;

    private StatusBarStyle(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarStyle of(Activity activity) {
        return new StatusBarStyle(activity);
    }

    public StatusBarStyle setDarkText(boolean darkText) {
        this.darkText = darkText;
        return this;
    }

    public void applyStyle() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
