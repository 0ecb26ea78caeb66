package com.talrevo.base;

import com.talrevo.base.mode.YBean;
import com.talrevo.base.mode.YConfigs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the com.talrevo.base operations SDK (remote switches, ad positions, reports): keeps
 * the config it is given, the reports it is asked to send and the count of ad requests, and gives
 * the ad positions as its remote config would. Its ad switches answer off unless a test's or an
 * example's own call turns them on with setSwitches. The XT_* position ids come encoded from the
 * SDK; decode hands back what it gets (there is no decoder here) and the lookup works on those
 * values.
 */
public final class YSky {
    public static final String XT_NATIVE = "xt_native";
    public static final String XT_NATIVE_RENDER = "xt_native_render";
    public static final String XT_INTERSTITIAL = "xt_interstitial";
    public static final String XT_FULLVIDEO = "xt_fullvideo";
    public static final String XT_REWARDVIDEO = "xt_rewardvideo";

    private static YConfigs configs;
    private static boolean yIsShow;
    private static boolean yTagApp;
    private static int requests;
    private static final List<String> reports = new ArrayList<>();
    private static final List<YBean> beans = Arrays.asList(
            new YBean(XT_NATIVE, "native", "YOUR_TOPON_NATIVE_ID", YBean.NATIVE),
            new YBean(XT_NATIVE_RENDER, "native render", "YOUR_SIG_NATIVE_ID", "native_render"),
            new YBean(XT_INTERSTITIAL, "interstitial", "YOUR_SIG_INTERSTITIAL_ID", "interstitial"),
            new YBean(XT_FULLVIDEO, "full video", "YOUR_SIG_FULLVIDEO_ID", YBean.FULL_VIDEO),
            new YBean(XT_REWARDVIDEO, "reward video", "YOUR_SIG_REWARD_ID", "reward_video"));

    private YSky() {
    }

    public static void init(YConfigs yConfigs) {
        configs = yConfigs;
    }

    public static YConfigs getConfigs() {
        return configs;
    }

    public static void reqYReportActivity(String type) {
        reports.add(type);
    }

    /** An ad status report: 0 request, 1 success, 2 failure. */
    public static void reqYReportStatus(int status, String key, String luckId, String msg,
                                        String positionName, String positionId) {
        reports.add(status + " " + key + " " + luckId + " " + msg + " " + positionName + " " + positionId);
    }

    public static List<String> getReports() {
        return reports;
    }

    public static boolean getYIsShow() {
        return yIsShow;
    }

    public static boolean isYTagApp() {
        return yTagApp;
    }

    public static String decode(String value) {
        return value;
    }

    public static YBean findXBeanByPositionId(String positionId) {
        for (YBean bean : beans) {
            if (bean.getPositionId().equals(positionId)) {
                return bean;
            }
        }
        return null;
    }

    public static synchronized void reqCount() {
        requests++;
    }

    public static void setSwitches(boolean show, boolean tagApp) {
        yIsShow = show;
        yTagApp = tagApp;
    }
}
