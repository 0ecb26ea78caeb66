/*
 * Preloads WindMill native, reward, interstitial, full-screen and splash ads and stores each one
 * in AdCacheManager under its luckId. Each load call first writes null for its key and then sends
 * the request. Later, the SDK callback stores the ready ad object on success, or null again on
 * failure, so a reader of the cache sees null until a usable ad has arrived. Callers learn of
 * success or error through ZMLoadCallBack and, on success, get the running load total through
 * MixLoadCallBack. The object's fields are shared by every load type: xBean is overwritten by
 * whichever load started last and is read later inside the asynchronous callbacks, and loadCount
 * is one counter for all of them.
 */
package ads.sigmix.video.constant

import android.app.Activity
import android.content.Context
import android.util.Log
import com.talrevo.base.YSky
import com.talrevo.base.mode.YBean
import com.talrevo.base.ybuts.SizeUtils
import com.talrevo.luck.listener.MixLoadCallBack
import com.talrevo.luck.listener.SigSplashListener
import com.talrevo.luck.listener.ZMLoadCallBack
import com.talrevo.luck.utils.LuckHelper
import com.windmill.sdk.WindMillError
import com.windmill.sdk.interstitial.WMInterstitialAd
import com.windmill.sdk.interstitial.WMInterstitialAdListener
import com.windmill.sdk.interstitial.WMInterstitialAdRequest
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.natives.WMNativeAd
import com.windmill.sdk.natives.WMNativeAdRequest
import com.windmill.sdk.reward.WMRewardAd
import com.windmill.sdk.reward.WMRewardAdListener
import com.windmill.sdk.reward.WMRewardAdRequest
import com.windmill.sdk.reward.WMRewardInfo
import com.windmill.sdk.splash.WMSplashAd
import com.windmill.sdk.splash.WMSplashAdRequest
import java.util.HashMap

/**
 * Being a singleton, its splashAd, rewardAd, xBean and loadCount live for the whole process and
 * are shared by every caller.
 */
object AdPreloader {

    /**
     * Holds only the most recent splash and reward ads; a new call replaces the reference, while
     * the cache keeps whatever the callbacks stored.
     */
    private var splashAd: WMSplashAd? = null
    private var rewardAd: WMRewardAd? = null
    /**
     * Set at the start of loadNative, loadReward and loadInterstitialOrFull, and read by their
     * failure paths for positionName and positionId when reporting; preloadNative and loadSplash
     * leave it unchanged.
     */
    private var xBean: YBean? = null
    // 每次加载结束（成功或失败）都会累加
    private var loadCount = 0

    /**
     * 加载全屏视频
     */
    fun loadFullVideo(
        context: Context?,
        luckId: String,
        back: ZMLoadCallBack? = null,
        countBack: MixLoadCallBack? = null
    ) {
        // Type 1 selects the full-screen position constant and log label in
        // loadInterstitialOrFull; any value other than 0 takes the same branch.
        loadInterstitialOrFull(context, luckId, back, 1, countBack)
    }


    /**
     * JvmStatic lets Java callers write AdPreloader.loadNative(...) without going through
     * INSTANCE.
     */
    @JvmStatic
    fun loadNative(
        context: Context?,
        luckId: String,
        back: ZMLoadCallBack? = null,
        countBack: MixLoadCallBack? = null
    ) {
        // Clearing the key first means a consumer cannot pick up an older native ad while this
        // request is in flight.
        val cache = AdCacheManager.instance
        cache.put(luckId, null)
        // Every load type writes this same field, so the callbacks below report with whatever bean
        // the latest load call looked up.
        xBean =
            YSky.findXBeanByPositionId(YSky.decode(YSky.XT_NATIVE_RENDER))
        val option: MutableMap<String, Any> = HashMap()
        // The requested width is 80 percent of the screen width, truncated: a 1080-pixel-wide
        // screen gives 864.
        option["ad_key_width"] =
            (ScreenUtils.getWidth(context) * 0.8).toInt()
        option["ad_key_height"] = 0
        val request = WMNativeAdRequest(luckId, null, 3, option)
        val nativeAd = WMNativeAd(context, request)

        // The listener captures luckId, back and countBack and runs after this method returns; on
        // success the local nativeAd itself becomes the cached value.
        nativeAd.loadAd(object : WMNativeAd.NativeAdLoadListener {
            override fun onFeedAdLoad(placementId: String?) {
                Log.e("sig", "预缓存 自渲染信息流成功")
                loadCount++
                AdCacheManager.instance.put(luckId, nativeAd)
                back?.success()
                // countBack gets the running total across all load types. For example, one failed
                // interstitial and then this success gives requestNum(2). Failure paths never call
                // countBack.
                countBack?.requestNum(loadCount)
            }

            // On failure the key is reset to null and the counter still advances, but countBack is
            // not told.
            override fun onError(windMillError: WindMillError?, placementId: String) {
                Log.e("sig", "预加载  自渲染信息流失败 ${windMillError?.message}")
                val cache = AdCacheManager.instance
                cache.put(luckId, null)
                loadCount++
                if (back != null) {
                    // Status reports are sent only when a ZMLoadCallBack was passed, so a load
                    // without one fails with nothing but the log line; the first report carries an
                    // empty message and the second the SDK error text.
                    LuckHelper.reportStatus(
                        0,
                        "BWhTuSPk/FwfCkVIq6abTA==",
                        luckId, "",
                        xBean?.positionName,
                        xBean?.positionId
                    )
                    LuckHelper.reportStatus(
                        2,
                        "BWhTuSPk/FwfCkVIq6abTA==",
                        luckId, windMillError?.message,
                        xBean?.positionName,
                        xBean?.positionId
                    )
                }
                back?.error(windMillError?.message)
            }
        })
        // reqCount runs as soon as the request is issued, before either callback fires and
        // whatever the outcome.
        YSky.reqCount()
    }

    //预加载信息流
    fun preloadNative(context: Context?, luckId: String) {
        // Builds the same request as loadNative but has no callbacks, no reporting, no xBean
        // lookup and no change to loadCount; only the cache entry shows the outcome.
        val cache = AdCacheManager.instance
        cache.put(luckId, null)
        val option: MutableMap<String, Any> = HashMap()
        option["ad_key_width"] =
            (ScreenUtils.getWidth(context) * 0.8).toInt()
        option["ad_key_height"] = 0
        val request = WMNativeAdRequest(luckId, null, 3, option)
        val nativeAd = WMNativeAd(context, request)

        nativeAd.loadAd(object : WMNativeAd.NativeAdLoadListener {
            override fun onFeedAdLoad(placementId: String?) {
                Log.e("sig", "预缓存 信息流成功")
                AdCacheManager.instance.put(luckId, nativeAd)
            }

            override fun onError(windMillError: WindMillError?, placementId: String) {
                Log.e("sig", "预加载  信息流失败 ${windMillError?.message}")
                val cache = AdCacheManager.instance
                cache.put(luckId, null)
            }
        })

        YSky.reqCount()
    }

    fun loadReward(
        context: Context?,
        luckId: String,
        back: ZMLoadCallBack? = null,
        countBack: MixLoadCallBack? = null
    ) {
        val cache = AdCacheManager.instance
        cache.put(luckId, null)
        xBean = YSky.findXBeanByPositionId(
            YSky.decode(
                YSky.XT_REWARDVIDEO
            )
        )
        // The context must be a non-null Activity, because it is cast to Activity before the
        // reward ad is built.
        rewardAd = WMRewardAd(context as Activity, WMRewardAdRequest(luckId, null, null))

        rewardAd?.setRewardedAdListener(object : WMRewardAdListener {
            override fun onVideoAdLoadSuccess(placementId: String?) {
                val cache = AdCacheManager.instance
                // Reads the shared field at callback time, so this refers to whichever reward ad
                // loadReward created most recently.
                val ad = rewardAd
                // A load-success callback can still leave the ad not ready. That case is handled
                // as a failure and does not bump loadCount or notify countBack.
                if (ad == null || !ad.isReady) {
                    Log.e("sig", "预缓存 激励失败isAdReady为false")
                    cache.put(luckId, null)
                    if (back != null) {
                        LuckHelper.reportStatus(
                            0,
                            "BWhTuSPk/FwfCkVIq6abTA==",
                            luckId, "",
                            xBean?.positionName,
                            xBean?.positionId
                        )
                        LuckHelper.reportStatus(
                            2,
                            "BWhTuSPk/FwfCkVIq6abTA==",
                            luckId, "isAdReady为false",
                            xBean?.positionName,
                            xBean?.positionId
                        )
                    }
                    back?.error("windRewardedVideoAd isAdReady为false")
                    return
                }

                Log.e("sig", "预缓存 激励成功")
                loadCount++
                cache.put(luckId, ad)
                back?.success()
                countBack?.requestNum(loadCount)
            }

            // Load errors count toward loadCount, unlike the not-ready branch in
            // onVideoAdLoadSuccess.
            override fun onVideoAdLoadError(windMillError: WindMillError?, placementId: String?) {
                Log.e("sig", "预缓存 激励失败${windMillError?.message}")
                loadCount++
                val cache = AdCacheManager.instance
                cache.put(luckId, null)
                if (back != null) {
                    LuckHelper.reportStatus(
                        0,
                        "BWhTuSPk/FwfCkVIq6abTA==",
                        luckId, "",
                        xBean?.positionName,
                        xBean?.positionId
                    )
                    LuckHelper.reportStatus(
                        2,
                        "BWhTuSPk/FwfCkVIq6abTA==",
                        luckId, windMillError?.message,
                        xBean?.positionName,
                        xBean?.positionId
                    )
                }
                back?.error(windMillError?.message)
            }

            // Playback, close, reward and click events are ignored here; only the two load
            // callbacks touch the cache.
            override fun onVideoAdPlayStart(adInfo: AdInfo?) {}

            override fun onVideoAdPlayError(windMillError: WindMillError?, placementId: String?) {}

            override fun onVideoAdPlayEnd(adInfo: AdInfo?) {}

            override fun onVideoAdClosed(adInfo: AdInfo?) {}


            override fun onVideoRewarded(adInfo: AdInfo?, rewardInfo: WMRewardInfo?) {}


            override fun onVideoAdClicked(adInfo: AdInfo?) {}

        })

        // The request goes out only when the new ad is not already ready, and the key is cleared
        // once more just before it, so the cache stays null until a callback writes it.
        if (rewardAd == null || !checkNotNull(rewardAd).isReady) {
            cache.put(luckId, null)
            rewardAd?.loadAd()
            YSky.reqCount()
        }
    }

    /**
     * 加载插屏
     */
    fun loadInterstitial(
        context: Context?,
        luckId: String,
        back: ZMLoadCallBack? = null,
        countBack: MixLoadCallBack? = null
    ) {
        loadInterstitialOrFull(context, luckId, back, 0, countBack)
    }

    /**
     * Shared body for interstitial and full-screen loads: type 0 means interstitial and anything
     * else full-screen, which picks both the YSky position constant and the label used in logs.
     */
    private fun loadInterstitialOrFull(
        context: Context?,
        luckId: String,
        back: ZMLoadCallBack?,
        type: Int,
        countBack: MixLoadCallBack?
    ) {
        val cache = AdCacheManager.instance
        cache.put(luckId, null)
        xBean = YSky.findXBeanByPositionId(
            YSky.decode(if (type == 0) YSky.XT_INTERSTITIAL else YSky.XT_FULLVIDEO)
        )
        // Needs a non-null Activity context for the cast. The ad is a local that the listener
        // captures, so each callback checks exactly the instance it was registered on.
        val windInterstitialAd =
            WMInterstitialAd(context as Activity, WMInterstitialAdRequest(luckId, null, null))

        windInterstitialAd.setInterstitialAdListener(object : WMInterstitialAdListener {


            override fun onInterstitialAdLoadSuccess(placementId: String?) {
                val cache = AdCacheManager.instance
                // A success callback with an unready ad is handled as a failure: the cache is set
                // to null, two status reports go out when back is set, then back.error runs, and
                // loadCount stays as it was.
                if (!windInterstitialAd.isReady) {
                    Log.e("sig", "预缓存 ${if (type == 0) "插屏" else "全屏"}失败isAdReady为false")
                    cache.put(luckId, null)
                    if (back != null) {
                        LuckHelper.reportStatus(
                            0,
                            "BWhTuSPk/FwfCkVIq6abTA==",
                            luckId, "",
                            xBean?.positionName,
                            xBean?.positionId
                        )
                        LuckHelper.reportStatus(
                            2,
                            "BWhTuSPk/FwfCkVIq6abTA==",
                            luckId, "isAdReady为false",
                            xBean?.positionName,
                            xBean?.positionId
                        )
                    }
                    back?.error("windInterstitialAd isAdReady为false")
                    return
                }
                Log.e("sig", "预缓存 ${if (type == 0) "插屏" else "全屏"}成功")
                loadCount++
                cache.put(luckId, windInterstitialAd)
                back?.success()
                countBack?.requestNum(loadCount)
            }

            override fun onInterstitialAdLoadError(
                windMillError: WindMillError?,
                placementId: String?
            ) {
                Log.e("sig", "预加载 ${if (type == 0) "插屏" else "全屏"}失败 ${windMillError?.message}")
                // No requestNum call follows on this path, so the count from this failure is only
                // seen by a later success.
                loadCount++
                val cache = AdCacheManager.instance
                cache.put(luckId, null)
                if (back != null) {
                    LuckHelper.reportStatus(
                        0,
                        "BWhTuSPk/FwfCkVIq6abTA==",
                        luckId, "",
                        xBean?.positionName,
                        xBean?.positionId
                    )
                    LuckHelper.reportStatus(
                        2,
                        "BWhTuSPk/FwfCkVIq6abTA==",
                        luckId, windMillError?.message,
                        xBean?.positionName,
                        xBean?.positionId
                    )
                }
                back?.error(windMillError?.message)
            }

            override fun onInterstitialAdPlayStart(windMillAdInfo: AdInfo?) {}

            override fun onInterstitialAdPlayError(
                windMillError: WindMillError?,
                placementId: String?
            ) {}

            override fun onInterstitialAdPlayEnd(windMillAdInfo: AdInfo?) {}

            override fun onInterstitialAdClosed(windMillAdInfo: AdInfo?) {}

            override fun onInterstitialAdClicked(windMillAdInfo: AdInfo?) {}
        })

        // As in loadReward, a request is sent and counted with reqCount only when the freshly
        // built ad is not yet ready.
        if (!windInterstitialAd.isReady) {
            cache.put(luckId, null)
            windInterstitialAd.loadAd()
            YSky.reqCount()
        }
    }


    /**
     * Splash loads always use Constant.splashLuckId and take no countBack, so they neither change
     * nor report loadCount.
     */
    fun loadSplash(context: Context?, back: ZMLoadCallBack? = null) {
        val option: MutableMap<String, Any> = HashMap()
        // Asks for a size larger than the screen by 100 dp in each direction, converted to pixels
        // with SizeUtils.dp2px.
        option["ad_key_width"] =
            DeviceScreen.getWidth(context) + SizeUtils.dp2px(100f)
        option["ad_key_height"] =
            DeviceScreen.getHeight(context) + SizeUtils.dp2px(100f)
        val request = WMSplashAdRequest(Constant.splashLuckId, null, option)
        val sigSplashListener = SigSplashListener(context, back)
        // The listener is registered with AdCacheManager before the ad is constructed; splash
        // results go to SigSplashListener, and this method itself never stores an ad object in the
        // cache.
        AdCacheManager.instance.setSplashListener(sigSplashListener)
        // As with the other full-screen types, context must be a non-null Activity for this cast.
        splashAd = WMSplashAd(
            context as Activity, request, sigSplashListener
        )
        // Hands the listener the WMSplashAd that was constructed with it, so each holds a
        // reference to the other.
        sigSplashListener.setSplashBean(splashAd)
        // The splash key is cleared and a load requested only when the new ad is not ready yet;
        // from there the outcome flows only through SigSplashListener.
        if (splashAd == null || !checkNotNull(splashAd).isReady) {
            val cache = AdCacheManager.instance
            cache.put(Constant.splashLuckId, null)
            splashAd?.loadAdOnly()
            YSky.reqCount()
        }
    }
}
