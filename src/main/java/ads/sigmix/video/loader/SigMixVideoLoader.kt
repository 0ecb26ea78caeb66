/*
 * Loads interstitial, full-screen video, rewarded video and native ads through the WindMill SDK,
 * keeps the loaded instances in AdCacheManager slots, and shows the single cached offer with the
 * highest eCPM. onLoad is the entry point. It either shows a cached ad at once or starts reloadAll
 * on a new thread, which zeroes loadCount and requests all four formats. Each load callback
 * updates its format's cache slot and bumps loadCount, and the callback that brings it to four
 * calls onLoad again to choose among the results. Play start empties every cache slot and reports
 * the price; an interstitial or full-screen close, or a load success without a ready ad, calls
 * onRecycle to destroy all four held ads.
 */
package ads.sigmix.video.loader

import android.app.Activity
import android.util.Log
import com.talrevo.base.YSky
import com.talrevo.base.ybuts.SizeUtils
import com.talrevo.luck.act.RenderNativeActivity
import com.talrevo.luck.listener.YBaseParams
import com.talrevo.luck.listener.YPostListener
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
import ads.sigmix.video.constant.AdCacheManager
import ads.sigmix.video.constant.AdConstants
import ads.sigmix.video.constant.AdLoaderHub
import ads.sigmix.video.constant.AdStatReporter
import ads.sigmix.video.constant.Price
import ads.sigmix.video.constant.ScreenUtils

class SigMixVideoLoader: YBaseParams() {

    val TAG = "SigMixVideo"

    /**
     * Rebuilt as a new empty list on each onLoad, holding at most one entry per format: the best
     * cached offer of that format.
     */
    var adInfos: MutableList<AdInfo?>? = null
    /**
     * Every load success or error callback adds one, from zero at each reloadAll. Four is one result
     * per format from reloadAll, and reaching it re-runs onLoad to choose among what got cached.
     */
    var loadCount = 0

    /**
     * Holds the interstitial being loaded or shown. onLoad may swap in the instance taken from the
     * cache, and interListener reads this field, not the cache, to judge readiness.
     */
    var interAd: WMInterstitialAd? = null
    var fullAd: WMInterstitialAd? = null
    var rewardAd: WMRewardAd? = null
    var nativeAd: WMNativeAd? = null

    /**
     * Posts a request event for all four placements on every call, including the re-entries made
     * by load callbacks once loadCount reaches four.
     */
    override fun onLoad() {
        yPostListener?.onRequest("BWhTuSPk/FwfCkVIq6abTA==", AdConstants.interPlacement)
        yPostListener?.onRequest("BWhTuSPk/FwfCkVIq6abTA==", AdConstants.fullPlacement)
        yPostListener?.onRequest("BWhTuSPk/FwfCkVIq6abTA==", AdConstants.rewardPlacement)
        yPostListener?.onRequest("BWhTuSPk/FwfCkVIq6abTA==", AdConstants.nativePlacement)

        AdLoaderHub.getInstance().startLoad();
        computeAdSize()
        adInfos = ArrayList()
        val interstitialAd = AdCacheManager.getInstance().get(AdConstants.interPlacement)
        val fullVideoAd = AdCacheManager.getInstance().get(AdConstants.fullPlacement)
        val rewardVideoAd = AdCacheManager.getInstance().get(AdConstants.rewardPlacement)
        val wMNativeAd = AdCacheManager.getInstance().get(AdConstants.nativePlacement)

        // Collect the highest-eCPM cached ad of each format.
        if (interstitialAd is WMInterstitialAd) {
            // This local shadows the field of the same name, so the add below must go through
            // this.adInfos to reach the field.
            val adInfos = interstitialAd.checkValidAdCaches()
            if (adInfos != null && adInfos.isNotEmpty()) {
                // maxByOrNull compares eCPM as a double. For cached offers at 50 and 80, only the
                // 80 entry is kept for this format.
                this.adInfos?.add(adInfos.maxByOrNull { it.eCPM.toDouble() })
            }
        }
        if (fullVideoAd is WMInterstitialAd) {
            val adInfos = fullVideoAd.checkValidAdCaches()
            if (adInfos != null && adInfos.isNotEmpty()) {
                this.adInfos?.add(adInfos.maxByOrNull { it.eCPM.toDouble() })
            }
        }
        if (rewardVideoAd is WMRewardAd) {
            val adInfos = rewardVideoAd.checkValidAdCaches()
            if (adInfos != null && adInfos.isNotEmpty()) {
                this.adInfos?.add(adInfos.maxByOrNull { it.eCPM.toDouble() })
            }
        }
        if (wMNativeAd is WMNativeAd) {
            val adInfos = wMNativeAd.checkValidAdCaches()
            if (adInfos != null && adInfos.isNotEmpty()) {
                this.adInfos?.add(adInfos.maxByOrNull { it.eCPM.toDouble() })
            }
        }
        // Show whichever format has the best cached offer.
        if (adInfos != null && adInfos!!.isNotEmpty()) {
            // Picks one winner across formats. For example, an interstitial at 120 and a reward at
            // 300 select the reward placement. Only that winner is tried.
            val bestAdInfo = adInfos!!.maxByOrNull { it!!.eCPM.toDouble() }
            val placementId = bestAdInfo?.placementId
            if (placementId == AdConstants.interPlacement) {
                if (interstitialAd is WMInterstitialAd) {
                    interAd = interstitialAd
                    // If the winning interstitial is not ready, no other format is tried; control
                    // falls through to the reload at the end.
                    if (interAd!!.isReady) {
                        Log.e(TAG, "有缓存 windInterstitialAd to show")
                        // The listener is attached again because the cached instance may come from
                        // an earlier round; showing with it routes play and close events back into
                        // this loader.
                        interAd!!.setInterstitialAdListener(interListener)
                        interAd!!.show(activity, null)
                        return
                    }
                }
            } else if (placementId == AdConstants.fullPlacement) {
                if (fullVideoAd is WMInterstitialAd) {
                    fullAd = fullVideoAd
                    if (fullAd!!.isReady) {
                        Log.e(TAG, "有缓存 windfullAd to show")
                        fullAd!!.setInterstitialAdListener(fullListener)
                        fullAd!!.show(activity, null)
                        return
                    }
                }
            } else if (placementId == AdConstants.rewardPlacement) {
                if (rewardVideoAd is WMRewardAd) {
                    rewardAd = rewardVideoAd
                    if (rewardAd!!.isReady) {
                        Log.e(TAG, "有缓存 windRewardedVideoAd to show")
                        rewardAd!!.setRewardedAdListener(rewardListener)
                        rewardAd!!.show(activity, null)
                        return
                    }
                }
            } else if (placementId == AdConstants.nativePlacement) {
                if (wMNativeAd is WMNativeAd) {
                    nativeAd = wMNativeAd
                    Log.e(TAG, "预缓存 wMNativeAd to show")
                    // Native has no isReady check. It counts as showable when its data list is
                    // present and has at least one item.
                    if (nativeAd!!.nativeADDataList != null) {
                        val nativeAdDataList = nativeAd!!.nativeADDataList
                        if (nativeAdDataList!!.size > 0) {
                            // Handing over to RenderNativeActivity ends this call; later native
                            // events go to yPostListener there, not to a listener here.
                            showNative()
                            return
                        }
                    }
                }
            }
        }
        // Nothing cached could be shown: request every format again.
        Thread { reloadAll() }.start()
    }

    /**
     * Destroys and nulls each held ad in turn, then defers to the base class. The AdCacheManager
     * slots are not touched here; clearCaches is the method that empties them.
     */
    override fun onRecycle() {
        if (interAd != null) {
            interAd!!.destroy();
            interAd = null;
        }
        if (fullAd != null) {
            fullAd!!.destroy();
            fullAd = null;
        }
        if (rewardAd != null) {
            rewardAd!!.destroy();
            rewardAd = null;
        }
        if (nativeAd != null) {
            nativeAd!!.destroy();
            nativeAd = null;
        }
        super.onRecycle()
    }

    /**
     * Square native ad edge in pixels, set by computeAdSize. loadNative passes it as both width
     * and height, so computeAdSize must run first.
     */
    var adSize = 0

    val interListener: WMInterstitialAdListener = object : WMInterstitialAdListener {
        override fun onInterstitialAdPlayStart(adInfo: AdInfo?) {
            Log.d(TAG, "onInterLoadSuccess " + adInfo?.eCPM)
            // The price passed here and to onSuccess comes from the same Price.convert call on the
            // ad's eCPM.
            AdLoaderHub.getInstance().reportPrice(2, Price.convert(adInfo?.eCPM, "100", 1))
            yPostListener?.onSuccess(
                "BWhTuSPk/FwfCkVIq6abTA==",
            AdConstants.interPlacement,
                adInfo?.networkPlacementId,
                adInfo?.networkName,
                Price.convert(adInfo?.eCPM, "100", 1),
                adInfo?.networkId.toString(),
                YSky.findXBeanByPositionId(YSky.decode(YSky.XT_INTERSTITIAL))
            )
            // Emptying every slot once an ad starts playing means the next onLoad cannot pick
            // another ad from this round and must reload.
            clearCaches();
            AdStatReporter.report(activity)
        }

        override fun onInterstitialAdPlayEnd(adInfo: AdInfo?) {
            Log.d(TAG, "onInterPlayEnd")
        }

        override fun onInterstitialAdLoadSuccess(placementId: String?) {
            Log.d(TAG, "onInterLoadSuccess")
            // A success callback without a ready instance clears the slot, reports a close and
            // destroys all four ads. It returns before loadCount is incremented, so this result is
            // not counted.
            if (interAd == null || !interAd!!.isReady) {
                AdCacheManager.getInstance().put(AdConstants.interPlacement, null)
                yPostListener?.onClose("BWhTuSPk/FwfCkVIq6abTA==", AdConstants.interPlacement)
                onRecycle()
                return
            }
            ++loadCount
            // The cached object is the same instance the field holds, so onLoad later gets back
            // this already-loaded ad.
            AdCacheManager.getInstance().put(AdConstants.interPlacement, interAd)
            // Uses >= so the fourth result of a round triggers the choice, whichever format it
            // comes from.
            if (loadCount >= 4) {
                onLoad()
            }
        }

        override fun onInterstitialAdLoadError(error: WindMillError?, placementId: String?) {
            Log.d(TAG, "onInterLoadError " + error?.message)
            // The slot is cleared and the result counted even on failure, so one failing format
            // still lets the round reach four.
            AdCacheManager.getInstance().put(AdConstants.interPlacement, null)
            ++loadCount
            // Failure is reported and this format's ad destroyed only when an error object is
            // supplied. A null error only clears the cache and counts the result.
            if (error != null) {
                yPostListener?.onFail(
                    "BWhTuSPk/FwfCkVIq6abTA==",
                    AdConstants.interPlacement,
                    "VideoError - $placementId"
                )
                // Only this format's ad is destroyed: the others go on loading, to be chosen from.
                interAd?.destroy()
                interAd = null
            }
        }

        // A play error is only logged: no failure or close is reported and nothing is recycled.
        override fun onInterstitialAdPlayError(error: WindMillError?, placementId: String?) {
            Log.d(TAG, "onInterPlayError")
        }

        override fun onInterstitialAdClosed(adInfo: AdInfo?) {
            Log.d(TAG, "onInterClosed")
            yPostListener?.onClose("BWhTuSPk/FwfCkVIq6abTA==", AdConstants.interPlacement)
            // Destroys every held ad, not only the interstitial, after the close is reported.
            onRecycle()
        }

        override fun onInterstitialAdClicked(adInfo: AdInfo?) {
            Log.d(TAG, "onInterClicked")
            yPostListener?.onClick("BWhTuSPk/FwfCkVIq6abTA==", AdConstants.interPlacement)
        }
    }

    val fullListener: WMInterstitialAdListener = object : WMInterstitialAdListener {
        override fun onInterstitialAdPlayStart(adInfo: AdInfo?) {
            Log.d(TAG, "onFullPlayStart " + adInfo?.eCPM)
            AdLoaderHub.getInstance().reportPrice(2, Price.convert(adInfo?.eCPM, "100", 1))
            yPostListener?.onSuccess(
                "BWhTuSPk/FwfCkVIq6abTA==",
            AdConstants.fullPlacement,
                adInfo?.networkPlacementId,
                adInfo?.networkName,
                Price.convert(adInfo?.eCPM, "100", 1),
                adInfo?.networkId.toString(),
                YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO))
            )
            // As with the interstitial, starting playback empties all four cache slots.
            clearCaches();
            AdStatReporter.report(activity)
        }

        override fun onInterstitialAdPlayEnd(adInfo: AdInfo?) {
            Log.d(TAG, "onFullPlayEnd")
        }

        override fun onInterstitialAdLoadSuccess(placementId: String?) {
            Log.d(TAG, "onFullLoadSuccess")
            // Mirrors the interstitial check: no ready full-screen ad means clear the slot, report
            // a close, recycle everything, and do not count the result.
            if (fullAd == null || !fullAd!!.isReady) {
                AdCacheManager.getInstance().put(AdConstants.fullPlacement, null)
                yPostListener?.onClose("BWhTuSPk/FwfCkVIq6abTA==", AdConstants.fullPlacement)
                onRecycle()
                return
            }
            ++loadCount
            // Counting and caching follow the interstitial pattern, keyed to the full-screen
            // placement.
            AdCacheManager.getInstance().put(AdConstants.fullPlacement, fullAd)
            if (loadCount >= 4) {
                onLoad()
            }
        }

        override fun onInterstitialAdLoadError(error: WindMillError?, placementId: String?) {
            Log.d(TAG, "onFullAdLoadError " + error?.message)
            AdCacheManager.getInstance().put(AdConstants.fullPlacement, null)
            ++loadCount
            // A null error clears and counts without reporting failure or destroying fullAd.
            if (error != null) {
                yPostListener?.onFail(
                    "BWhTuSPk/FwfCkVIq6abTA==",
                    AdConstants.fullPlacement,
                    "VideoError - $placementId"
                )
                fullAd?.destroy()
                fullAd = null
            }
        }

        // Only logged; nothing is reported or recycled on a full-screen play error.
        override fun onInterstitialAdPlayError(error: WindMillError?, placementId: String?) {
            Log.d(TAG, "onFullPlayError")
        }

        override fun onInterstitialAdClosed(adInfo: AdInfo?) {
            Log.d(TAG, "onFullAdClosed")
            yPostListener?.onClose("BWhTuSPk/FwfCkVIq6abTA==", AdConstants.fullPlacement)
            onRecycle()
        }

        override fun onInterstitialAdClicked(adInfo: AdInfo?) {
            Log.d(TAG, "onFullClicked")
            yPostListener?.onClick("BWhTuSPk/FwfCkVIq6abTA==", AdConstants.fullPlacement)
        }
    }

    val rewardListener: WMRewardAdListener = object : WMRewardAdListener {
        // The reward grant is only logged; nothing is passed to yPostListener.
        override fun onVideoRewarded(adInfo: AdInfo?, rewardInfo: WMRewardInfo?) {
            Log.d(TAG, "激励广告下发激励......")
        }

        override fun onVideoAdPlayStart(adInfo: AdInfo?) {
            Log.d(TAG, "onRewardAdPlayStart " + adInfo?.eCPM)
            AdLoaderHub.getInstance().reportPrice(2, Price.convert(adInfo?.eCPM, "100", 1))
            yPostListener?.onSuccess(
                "BWhTuSPk/FwfCkVIq6abTA==",
            AdConstants.rewardPlacement,
                adInfo?.networkPlacementId,
                adInfo?.networkName,
                Price.convert(adInfo?.eCPM, "100", 1),
                adInfo?.networkId.toString(),
                YSky.findXBeanByPositionId(YSky.decode(YSky.XT_REWARDVIDEO))
            )
            // Reward playback also empties all four cache slots before the stats report.
            clearCaches();
            AdStatReporter.report(activity)
        }

        override fun onVideoAdPlayEnd(adInfo: AdInfo?) {
            Log.d(TAG, "onRewardAdPlayEnd")
        }

        override fun onVideoAdLoadSuccess(placementId: String?) {
            Log.d(TAG, "onRewardLoadSuccess")
            // Same readiness guard as the interstitial listeners, applied to rewardAd.
            if (rewardAd == null || !rewardAd!!.isReady) {
                AdCacheManager.getInstance().put(AdConstants.rewardPlacement, null)
                yPostListener?.onClose("BWhTuSPk/FwfCkVIq6abTA==", AdConstants.rewardPlacement)
                onRecycle()
                return
            }
            ++loadCount
            AdCacheManager.getInstance().put(AdConstants.rewardPlacement, rewardAd)
            if (loadCount >= 4) {
                onLoad()
            }
        }

        override fun onVideoAdLoadError(error: WindMillError?, placementId: String?) {
            Log.d(TAG, "onRewardAdLoadError " + error?.message)
            AdCacheManager.getInstance().put(AdConstants.rewardPlacement, null)
            ++loadCount
            // Unlike the interstitial listeners, the reward error path reports failure and
            // destroys its ad whether or not an error object is present.
            yPostListener?.onFail(
                "BWhTuSPk/FwfCkVIq6abTA==",
                AdConstants.rewardPlacement,
                "VideoError - $error"
            )
            rewardAd?.destroy()
            rewardAd = null
        }

        override fun onVideoAdPlayError(error: WindMillError?, placementId: String?) {
            Log.d(TAG, "onRewardAdPlayError")
        }

        // Unlike the interstitial and full-screen closes, this does not call onRecycle, so the
        // held ads remain until onRecycle runs by another path.
        override fun onVideoAdClosed(adInfo: AdInfo?) {
            Log.d(TAG, "onRewardAdClosed")
            yPostListener?.onClose("BWhTuSPk/FwfCkVIq6abTA==", AdConstants.rewardPlacement)
        }

        override fun onVideoAdClicked(adInfo: AdInfo?) {
            Log.d(TAG, "onRewardAdClicked")
            yPostListener?.onClick("BWhTuSPk/FwfCkVIq6abTA==", AdConstants.rewardPlacement)
        }
    }

    /**
     * Unlike the other load methods, this reuses an existing native instance instead of destroying
     * it and building a new one. The request is built only when nativeAd is null.
     */
    fun loadNative() {
        // Clearing the slot first means onLoad sees no native offer until onFeedAdLoad stores the
        // instance again.
        AdCacheManager.getInstance().put(AdConstants.nativePlacement, null)
        val options = HashMap<String, Any>().apply {
            put("ad_key_width", adSize)
            put("ad_key_height", adSize)
        }
        if (nativeAd == null) {
            nativeAd = WMNativeAd(activity, WMNativeAdRequest(AdConstants.nativePlacement, null, 3, options))
        }
        nativeAd?.loadAd(object : WMNativeAd.NativeAdLoadListener{
            // No readiness check is made here; a feed load always counts and caches the instance.
            override fun onFeedAdLoad(placementId: String?) {
                Log.d(TAG, "onFeedAdLoad:$placementId")
                ++loadCount
                AdCacheManager.getInstance().put(AdConstants.nativePlacement, nativeAd)
                if (loadCount >= 4) {
                    onLoad()
                }
            }

            override fun onError(error: WindMillError?, placementId: String) {
                Log.d(TAG, "onError:$error:$placementId")
                AdCacheManager.getInstance().put(AdConstants.nativePlacement, null)
                ++loadCount
                // Here the native ad is destroyed before the failure is reported, the reverse of
                // the interstitial order.
                nativeAd?.destroy()
                nativeAd = null
                // The reported reason is the error message alone, so a null error yields a null
                // reason.
                yPostListener?.onFail(
                    "BWhTuSPk/FwfCkVIq6abTA==",
                    AdConstants.nativePlacement,
                    error?.message
                )
            }
        })
        YSky.reqCount()
    }

    fun showNative() {
        // Passes the field's instance itself, so the activity and this loader share the same
        // native ad, and onRecycle here destroys it.
        RenderNativeActivity.actionStart(activity, nativeAd, yPostListener, isPreload)
    }

    fun loadInterAd() {
        // Each call destroys the instance the field holds and builds a new one to replace it. The
        // listener is attached before loadAd so that no load callback is missed.
        interAd?.destroy()
        interAd = WMInterstitialAd(
            activity, WMInterstitialAdRequest(
                AdConstants.interPlacement,
                null,
                null
            )
        )
        interAd?.setInterstitialAdListener(interListener)
        // Each load method also calls YSky.reqCount once per request issued.
        interAd?.loadAd()
        YSky.reqCount()
    }

    fun loadFullAd() {
        // Same destroy, rebuild, attach listener, then load order as loadInterAd, using the
        // full-screen placement and fullListener.
        fullAd?.destroy()
        fullAd = WMInterstitialAd(
            activity, WMInterstitialAdRequest(
                AdConstants.fullPlacement,
                null,
                null
            )
        )
        fullAd?.setInterstitialAdListener(fullListener)
        fullAd?.loadAd()
        YSky.reqCount()
    }

    fun loadReward() {
        rewardAd?.destroy()
        // Same order again for the rewarded ad, with rewardListener attached before loadAd.
        rewardAd = WMRewardAd(activity, WMRewardAdRequest(AdConstants.rewardPlacement, null, null))
        rewardAd?.setRewardedAdListener(rewardListener)
        rewardAd?.loadAd()
        YSky.reqCount()
    }

    fun reloadAll() {
        // The count is reset before any request starts, so callbacks of this round count from
        // zero. A late callback from an earlier round still adds to it.
        loadCount = 0
        loadInterAd();
        loadFullAd();
        loadReward();
        loadNative();
    }

    fun computeAdSize() {
        // type comes from the YBaseParams base. For a 1080 px wide screen where 20 dp is 60 px,
        // type 0 gives 1020.
        if (type == 0) {
            adSize = ScreenUtils.getScreenWidth(activity) - SizeUtils.dp2px(20.0f);
        } else {
            // Any other type gives 80% of the width, truncated by toInt: 1080 gives 864, and 1081
            // gives 864.8, which becomes 864.
            adSize = (ScreenUtils.getScreenWidth(activity) * 0.8).toInt();
        }
    }

    /**
     * Only empties the four slots; the ad instances stay in their fields and are destroyed by
     * onRecycle, not here.
     */
    public fun clearCaches() {
        AdCacheManager.getInstance().put(AdConstants.interPlacement, null);
        AdCacheManager.getInstance().put(AdConstants.fullPlacement, null);
        AdCacheManager.getInstance().put(AdConstants.rewardPlacement, null);
        AdCacheManager.getInstance().put(AdConstants.nativePlacement, null);
    }

}
