package ads.sigmix.video.constant;

import android.app.Activity;
import android.content.Context;

/**
 * The screen's width in pixels, for sizing ads (DeviceScreen under the loaders' names).
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getWidth(Context context) {
        return DeviceScreen.getWidth(context);
    }

    public static int getScreenWidth(Activity activity) {
        return DeviceScreen.getWidth(activity);
    }
}
