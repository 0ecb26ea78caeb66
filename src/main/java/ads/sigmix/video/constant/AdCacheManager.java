package ads.sigmix.video.constant;

import com.talrevo.luck.listener.SigSplashListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The one process-wide cache of loaded ads, by placement (luckId); a null entry means nothing is
 * cached there. Reached as AdCacheManager.instance or AdCacheManager.getInstance(), the same object.
 */
public final class AdCacheManager {
    public static final AdCacheManager instance = new AdCacheManager();

    private final Map<String, Object> ads = Collections.synchronizedMap(new HashMap<>());
    private SigSplashListener splashListener;

    private AdCacheManager() {
    }

    public static AdCacheManager getInstance() {
        return instance;
    }

    public void put(String luckId, Object ad) {
        ads.put(luckId, ad);
    }

    public Object get(String luckId) {
        return ads.get(luckId);
    }

    /** The listener of the splash being loaded, which holds that splash ad. */
    public void setSplashListener(SigSplashListener listener) {
        splashListener = listener;
    }
}
