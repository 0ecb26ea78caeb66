package ads.sigmix.video.constant;

import android.content.Context;

import com.talrevo.base.ybuts.SizeUtils;

/**
 * The screen's size in pixels, for sizing ad requests.
 */
public final class DeviceScreen {
    private DeviceScreen() {
    }

    public static int getWidth(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return getHeight(context);
    }

    /** The width of an ad across the screen, 10dp in from each side. */
    public static int getAdWidth(Context context) {
        return getWidth(context) - SizeUtils.dp2px(20f);
    }
}
