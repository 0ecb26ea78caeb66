package u7c72u8836u9c45u77e1.u9f98u9dd9.u8836u9c45u9f15.u8836u9c45u9f15.u8836u9c45u9f15;

/**
 * Stand-in for the obfuscated SDK's start check that the Application asks before its SDK setup:
 * it lets that setup run.
 */
public final class u8836u9c45u9f15 {

    public static boolean 蠶鱅鼕() {
        return true;
    }
}
