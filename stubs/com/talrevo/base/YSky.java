package com.talrevo.base;

import com.talrevo.base.mode.YConfigs;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the com.talrevo.base operations SDK (remote switches, reports): keeps the config it
 * is given and the reports it is asked to send. Its ad switches answer off unless a test's or an
 * example's own call turns them on with setSwitches.
 */
public final class YSky {
    private static YConfigs configs;
    private static boolean yIsShow;
    private static boolean yTagApp;
    private static final List<String> reports = new ArrayList<>();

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

    public static List<String> getReports() {
        return reports;
    }

    public static boolean getYIsShow() {
        return yIsShow;
    }

    public static boolean isYTagApp() {
        return yTagApp;
    }

    public static void setSwitches(boolean show, boolean tagApp) {
        yIsShow = show;
        yTagApp = tagApp;
    }
}
