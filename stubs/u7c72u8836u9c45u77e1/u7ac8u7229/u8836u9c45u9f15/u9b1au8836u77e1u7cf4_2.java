package u7c72u8836u9c45u77e1.u7ac8u7229.u8836u9c45u9f15;

/**
 * Stand-in for the obfuscated log SDK's configuration (names kept as the app calls them): holds
 * the app id, the channel and the two values the app sets.
 */
public class u9b1au8836u77e1u7cf4_2 {
    public final String appId;
    public final String channel;
    public int intValue;
    public boolean flag;

    public u9b1au8836u77e1u7cf4_2(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void 龘鼕糴(int value) {
        intValue = value;
    }

    public void 鬚貜簾鼕貜(boolean value) {
        flag = value;
    }
}
