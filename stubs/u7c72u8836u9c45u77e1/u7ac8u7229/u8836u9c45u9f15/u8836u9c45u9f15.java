package u7c72u8836u9c45u77e1.u7ac8u7229.u8836u9c45u9f15;

import android.content.Context;

/**
 * Stand-in for the obfuscated log SDK's entry point (names kept as the app calls them): it keeps
 * the switch and the configuration it is started with, and sends nothing.
 */
public final class u8836u9c45u9f15 {
    public static boolean enabled;
    public static u9b1au8836u77e1u7cf4_2 config;

    public static void 簾齇癵(boolean value) {
        enabled = value;
    }

    public static void 蠶爩竈糴鬚籲鬚(Context context, u9b1au8836u77e1u7cf4_2 value) {
        config = value;
    }
}
