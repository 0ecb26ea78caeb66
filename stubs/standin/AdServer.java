package standin;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

/**
 * Stand-in for the ad networks' servers, shared by the ad stand-ins in stubs/ (com.anythink,
 * com.windmill.sdk, com.vivo, com.ubixnow): the placements each network serves, as a test or an
 * example sets them up in its dashboard, each with a price in cents. A load is answered on the main
 * thread, as the SDKs answer: with the price for a served id, or with an error for an empty or
 * unknown id.
 */
public final class AdServer {
    private static final Map<String, Integer> served = new ConcurrentHashMap<>();

    private AdServer() {
    }

    public static void serve(String network, String id, int priceCents) {
        served.put(network + "/" + id, priceCents);
    }

    public static void clear() {
        served.clear();
    }

    public static void load(String network, String id, IntConsumer onAd, Consumer<String> onError) {
        Integer price = id == null ? null : served.get(network + "/" + id);
        post(() -> {
            if (id == null || id.isEmpty()) {
                onError.accept(network + ": empty id");
            } else if (price == null) {
                onError.accept(network + ": unknown id " + id);
            } else {
                onAd.accept(price);
            }
        });
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
