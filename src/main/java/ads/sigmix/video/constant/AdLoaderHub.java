package ads.sigmix.video.constant;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the ad loaders report their work: the loads and preloads they start, and the prices and
 * events of the ads they show, by type (2 full-screen, 3 native). Reached as getInstance() or
 * instance(), the same object.
 */
public final class AdLoaderHub {
    private static final String TAG = "AdLoaderHub";
    private static final AdLoaderHub hub = new AdLoaderHub();

    private int loads;
    private int preloads;
    private final Map<Integer, String> prices = new HashMap<>();

    private AdLoaderHub() {
    }

    public static AdLoaderHub getInstance() {
        return hub;
    }

    public static AdLoaderHub instance() {
        return hub;
    }

    public synchronized void startLoad() {
        loads++;
    }

    public synchronized void preload() {
        preloads++;
    }

    public synchronized void reportPrice(int type, String price) {
        prices.put(type, price);
        Log.d(TAG, "price " + type + " " + price);
    }

    public void logEvent(int type, String value) {
        Log.d(TAG, "event " + type + " " + value);
    }
}
