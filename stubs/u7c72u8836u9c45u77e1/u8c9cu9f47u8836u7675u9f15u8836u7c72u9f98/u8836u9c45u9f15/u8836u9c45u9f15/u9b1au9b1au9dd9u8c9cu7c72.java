package u7c72u8836u9c45u77e1.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8836u9c45u9f15.u8836u9c45u9f15;

import com.contrarywind.adapter.WheelAdapter;

/**
 * Replacement for the obfuscated numeric wheel adapter (name kept as the app imports it): the
 * whole numbers from min to max, item 0 being min.
 */
public class u9b1au9b1au9dd9u8c9cu7c72 implements WheelAdapter {
    private final int min;
    private final int max;

    public u9b1au9b1au9dd9u8c9cu7c72(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public int getItemsCount() {
        return max - min + 1;
    }

    @Override
    public Object getItem(int index) {
        return min + index;
    }
}
