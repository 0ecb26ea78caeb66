/*
 * Loads and shows one native ad from the AnyThink SDK into the host view group, and reports
 * request, failure, impression and click through yPostListener. onLoad makes or reuses an
 * ATNative, sizes the ad, and either shows an ad that getNativeAd already returns or requests one,
 * in which case networkListener calls showAd when it arrives. showAd splits into two paths. An
 * express ad is rendered by the SDK into a fresh ATNativeAdView, while any other ad goes through
 * bindMaterial, which inflates a local layout and fills it from the ad's material. Load errors and
 * exceptions in onLoad or showAd call onRecycle and then report through onFail.
 */
package ads.sigmix.video.loader

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeImageView
import com.anythink.nativead.api.ATNativeMaterial
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.ATNativePrepareExInfo
import com.anythink.nativead.api.ATNativePrepareInfo
import com.anythink.nativead.api.NativeAd
import com.talrevo.base.YSky
import com.talrevo.base.ybuts.SizeUtils
import com.talrevo.luck.R
import com.talrevo.luck.listener.YBaseParams
import ads.sigmix.video.constant.AdLoaderHub
import ads.sigmix.video.constant.ScreenUtils

class ToponNativeAd : YBaseParams() {
    val TAG: String = "topon_Native"
    private var adWidth: Int = 0
    private var adHeight: Int = 0

    /**
     * Ad currently being shown; showAd sets it and attaches the event and dislike listeners to it.
     */
    private var loadedAd: NativeAd? = null
    /**
     * Ad returned by getNativeAd in onLoad. showAd uses it before asking atNative again, and
     * nothing here sets it back to null.
     */
    private var cachedAd: NativeAd? = null

    /**
     * Built once on the first onLoad and reused by later calls, so networkListener stays the load
     * callback for every request made through it.
     */
    private var atNative: ATNative? = null
    /**
     * Replaced on each show: a new view on the express path, or the view found in the inflated
     * layout on the self-render path. onRecycle destroys whichever view was set last.
     */
    private var adView: ATNativeAdView? = null

    override fun onLoad() {
        try {
            if (yPostListener != null) {
                yPostListener.onRequest("/2YT+9AhYX4bBBPvC0q84A==", luckId)
            }
            AdLoaderHub.instance().preload()
            if (atNative == null) {
                atNative = ATNative(activity, luckId, networkListener);
            }
            // Runs before the request so that requestAd passes the current adWidth in its local
            // extras.
            computeSize()
            atNative?.getNativeAd().also {
                cachedAd = it
            }
            if (cachedAd != null) {
                Log.i(TAG, "NativeAd is ready to show.")
                showAd()
            } else {
                Log.i(TAG, "NativeAd isn't ready to show, start to request.")
                YSky.reqCount()
                requestAd()
            }
        } catch (throwable: Exception) {
            // Releases the view before reporting, the same order used in showAd and
            // onNativeAdLoadFail.
            onRecycle()
            if (yPostListener != null) {
                yPostListener.onFail("/2YT+9AhYX4bBBPvC0q84A==", luckId, throwable.message)
            }
        }
    }

    override fun onRecycle() {
        // Destroys the ad view before the parent's own recycle runs.
        adView?.destory();
        super.onRecycle()
    }

    private fun requestAd() {
        //可选填的配置
        if (atNative != null) {
            // Same extras as the follow-up request in onAdImpressed: key_width carries adWidth,
            // and the two height keys are fixed at 0 and -2.
            val map: MutableMap<String, Any> = HashMap()
            map["key_width"] = adWidth
            map["tt_image_height"] = 0
            map["gdtad_height"] = -2
            atNative?.setLocalExtra(map);

            // The result comes back through networkListener, which calls showAd on success.
            atNative?.makeAdRequest()
        }
    }


    private fun showAd() {
        try {
            if (atNative == null) return
            // When onLoad found no ready ad, cachedAd is null here, so the ad comes from atNative
            // after onNativeAdLoaded.
            val nativeAd: NativeAd = if (cachedAd != null) cachedAd!! else atNative!!.nativeAd
            loadedAd = nativeAd
            if (loadedAd != null) {
                loadedAd?.setNativeEventListener(eventListener)
                loadedAd!!.setDislikeCallbackListener(dislikeListener)

                var atNativePrepareInfo: ATNativePrepareInfo? = null
                // An express ad is laid out by the SDK itself and gets no prepare info. Any other
                // ad is self-rendered, so its material is bound to the local layout.
                if (loadedAd!!.isNativeExpress) {
                    //第一步：自定义ATNativeAdView View用于承载原生广告view
                    adView = ATNativeAdView(activity)
                    adView?.removeAllViews()
                    // A view that was just built has no parent, so this branch always runs: it
                    // clears viewGroup and adds the view at adWidth by adHeight, where a height of
                    // -2 means wrap content.
                    if (adView?.parent == null) {
                        viewGroup?.removeAllViews()
                        viewGroup?.addView(adView, FrameLayout.LayoutParams(adWidth, adHeight))
                    }
                    //第二步：渲染样式信息
                    loadedAd?.renderAdContainer(adView, null)
                } else {
                    atNativePrepareInfo = ATNativePrepareExInfo()
                    // Must come before prepare, because bindMaterial sets adView and fills the
                    // prepare info that prepare reads.
                    bindMaterial(loadedAd!!.adMaterial, atNativePrepareInfo)
                }

                //第三步：准备好渲染后的样式和广告信息
                loadedAd?.prepare(adView, atNativePrepareInfo);
            }
        } catch (throwable: Exception) {
            onRecycle()
            if (yPostListener != null) {
                yPostListener.onFail("/2YT+9AhYX4bBBPvC0q84A==", luckId, throwable.message)
            }
        }
    }


    private fun bindMaterial(
        atNativeMaterial: ATNativeMaterial?,
        atNativePrepareInfo: ATNativePrepareInfo
    ) {
        try {
            // A status of 1 picks the second layout; 0 and any other value fall back to the
            // default layout.
            val layoutRes = when (status) {
                0 -> {
                    R.layout.y_top_style_native
                }

                1 -> {
                    R.layout.y_top_style_native2
                }

                else -> {
                    R.layout.y_top_style_native
                }
            }
            @SuppressLint("InflateParams") val customView =
                LayoutInflater.from(activity).inflate(layoutRes, null, false)
            // On the self-render path, adView is this view from the inflated layout, and showAd
            // then passes it to prepare.
            adView = customView.findViewById(R.id.atNativeAdView)
            val customRenderView: RelativeLayout = customView.findViewById(R.id.mSelfRenderView)
            val titleTv: TextView = customView.findViewById(R.id.custom_g_title)

            val closeView: ImageView = customView.findViewById(R.id.custom_g_dislike)
            val gdtMediaView: FrameLayout = customView.findViewById(R.id.custom_t_fl_video)
            val imgContainer: FrameLayout = customView.findViewById(R.id.custom_t_logo)
            val descTv: TextView = customView.findViewById(R.id.custom_t_desc)
            val actionBtn: TextView = customView.findViewById(R.id.custom_t_btn)

            // Nullable because findViewById returns null when the chosen layout has no shake
            // container.
            val shakeContainer: FrameLayout? = customView.findViewById(R.id.native_ad_shake_view_container)

            // Gathers every view that is actually shown, so only visible parts of the ad are
            // registered as clickable.
            val clickViewList: MutableList<View> = mutableListOf()
            // 绑定标题
            val title = atNativeMaterial?.title
            // Each text field follows one rule: when non-empty, it is shown, registered in the
            // prepare info and made clickable; when empty, it is set to GONE.
            if (!TextUtils.isEmpty(title)) {
                titleTv.text = title
                atNativePrepareInfo.titleView = titleTv
                clickViewList.add(titleTv)
                titleTv.visibility = View.VISIBLE
            } else {
                titleTv.visibility = View.GONE
            }

            // 绑定描述
            val description = atNativeMaterial?.descriptionText
            if (!TextUtils.isEmpty(description)) {
                descTv.text = description
                atNativePrepareInfo.descView = descTv
                clickViewList.add(descTv)
                descTv.visibility = View.VISIBLE
            } else {
                descTv.visibility = View.GONE
            }

            // 绑定LOGO
            val logoView = atNativeMaterial?.adIconView
            val logoUrl = atNativeMaterial?.iconImageUrl
            imgContainer.removeAllViews();
            val iconImageView = ATNativeImageView(activity)
            // An icon view supplied by the network is used before the icon URL. With neither, the
            // container is set to INVISIBLE instead of GONE, so it keeps its space in the layout.
            if (logoView != null) {
                //  自渲染处理这个view，或者直接显示图片
                imgContainer.addView(logoView)
                atNativePrepareInfo.iconView = logoView
                clickViewList.add(logoView)
                imgContainer.visibility = View.VISIBLE
            } else if (!TextUtils.isEmpty(logoUrl)) {
                imgContainer.addView(iconImageView)
                iconImageView.setImage(logoUrl)
                atNativePrepareInfo.iconView = iconImageView
                clickViewList.add(iconImageView)
                imgContainer.visibility = View.VISIBLE
            } else {
                imgContainer.visibility = View.INVISIBLE
            }

            // 绑定ACTION按钮
            val calltoActionText = atNativeMaterial?.callToActionText
            if (!TextUtils.isEmpty(calltoActionText)) {
                actionBtn.text = calltoActionText
                atNativePrepareInfo.ctaView = actionBtn
                clickViewList.add(actionBtn)
                actionBtn.visibility = View.VISIBLE
            } else {
                actionBtn.visibility = View.GONE
            }

            // 绑定视频图片
            val mainView = atNativeMaterial?.getAdMediaView(gdtMediaView)
            val mainImageHeight = atNativeMaterial?.mainImageHeight
            val mainImageWidth = atNativeMaterial?.mainImageWidth
            // Example: on a screen 1080 px wide where dp2px(10f) gives 30, img_width is 1050.
            val img_width = activity.resources.displayMetrics.widthPixels - SizeUtils.dp2px(10f)
            var imgRealHeight: Int
            val layoutParams = FrameLayout.LayoutParams(-1, -2)
            // Only a landscape image keeps its own ratio. A 1280×720 image gives 1050*720/1280 =
            // 590 with integer division. A square, portrait or unknown size uses 600/1024 instead,
            // giving 1050*600/1024 = 615 with MATCH_PARENT width.
            if ((mainImageWidth ?: 0) > 0 && (mainImageHeight ?: 0) > 0 && (mainImageWidth ?: 0) > (mainImageHeight ?: 0)) {
                imgRealHeight = img_width * (mainImageHeight ?: 0) / (mainImageWidth ?: 0)
                layoutParams.width = img_width
                layoutParams.height = imgRealHeight
            } else {
                imgRealHeight = img_width * 600 / 1024
                layoutParams.width = -1
                layoutParams.height = imgRealHeight
            }
            gdtMediaView.removeAllViews()
            if (mainView != null) {
                //  自渲染处理这个view，或者直接显示图片
                if (mainView.parent != null) {
                    val parent = mainView.parent as ViewGroup
                    parent.removeView(mainView)
                }
                layoutParams.gravity = Gravity.CENTER
                mainView.layoutParams = layoutParams

                gdtMediaView.addView(mainView, layoutParams)
                clickViewList.add(mainView)
                gdtMediaView.visibility = View.VISIBLE
            } else if (!TextUtils.isEmpty(atNativeMaterial!!.mainImageUrl)) {
                val mainImageView = ATNativeImageView(activity)
                mainImageView.setImage(atNativeMaterial.mainImageUrl)
                mainImageView.layoutParams = layoutParams
                gdtMediaView.addView(mainImageView, layoutParams)
                atNativePrepareInfo.mainImageView = mainImageView
                clickViewList.add(mainImageView)
                gdtMediaView.visibility = View.VISIBLE
            } else {
                gdtMediaView.removeAllViews()
                gdtMediaView.visibility = View.GONE
            }
            //绑定摇一摇信息
            val shakeW = SizeUtils.dp2px(100f)
            val shakeH = SizeUtils.dp2px(100f)
            val shakeView = atNativeMaterial!!.getShakeView(shakeW, shakeH, ShakeListener.TAG)
            // The shake view is added only when the network supplies one and the layout has a
            // container for it; otherwise the container keeps its layout default.
            if (shakeView != null && shakeContainer != null) {
                shakeContainer.visibility = View.VISIBLE
                shakeContainer.removeAllViews()
                val layoutParams = FrameLayout.LayoutParams(shakeW, shakeH)
                layoutParams.gravity = Gravity.CENTER
                shakeContainer.addView(shakeView, layoutParams)
            }

            // 配置ChoiceView在customView的布局
            val choiceLayoutParams = FrameLayout.LayoutParams(
                SizeUtils.dp2px(40f),
                SizeUtils.dp2px(10f)
            )
            // The ad choices badge is 40×10 dp and placed in the bottom-right corner.
            choiceLayoutParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
            atNativePrepareInfo.choiceViewLayoutParams = choiceLayoutParams

            // 绑定关闭按钮
            atNativePrepareInfo.closeView = closeView

            // 绑定可点击的View列表
            atNativePrepareInfo.clickViewList = clickViewList

            // 绑定可以点击创意ATNativePrepareExInfo独有
            if (atNativePrepareInfo is ATNativePrepareExInfo) {
                val creativeClickViewList: MutableList<View> = mutableListOf()
                creativeClickViewList.add(actionBtn)
                // Only the action button counts as a creative click, and it is registered even
                // when it is hidden because its text was empty.
                atNativePrepareInfo.creativeClickViewList = creativeClickViewList
            }

            // 点击权限跳转
            if (atNativeMaterial?.supportSetPermissionClickViewList() == true) {
                if (atNativePrepareInfo is ATNativePrepareExInfo) {
                    val permissionClickViewList: MutableList<View> = mutableListOf()
                    //设置权限交互区域View
                    atNativePrepareInfo.permissionClickViewList = permissionClickViewList
                }
            }
            // 点击隐私协议跳转
            if (atNativeMaterial?.supportSetPrivacyClickViewList() == true) {
                if (atNativePrepareInfo is ATNativePrepareExInfo) {
                    val privacyClickViewList: MutableList<View> = mutableListOf()
                    //设置隐私交互区域View
                    atNativePrepareInfo.privacyClickViewList = privacyClickViewList
                }
            }

            //第二步：渲染样式信息
            loadedAd?.renderAdContainer(adView, customRenderView)
            // The inflated layout replaces whatever viewGroup held before. If anything in this
            // method throws, the error is only logged, and showAd still goes on to call prepare.
            viewGroup?.removeAllViews();
            viewGroup?.addView(customView)
        } catch (exception: Exception) {
            Log.e(TAG, exception.toString())
        }
    }

    private fun computeSize() {
        // Example: on a 1080 px screen where dp2px(20f) gives 60, a type of 0 gives a width of
        // 1020; any other type gives 1080*0.8, which is 864.
        adWidth = if (type == 0) {
            ScreenUtils.getWidth(activity) - SizeUtils.dp2px(20f)
        } else {
            (ScreenUtils.getWidth(activity) * 0.8).toInt()
        }
        // -2 is WRAP_CONTENT, so the height follows the content.
        adHeight = -2
    }


    // 广告加载回调
    private val networkListener: ATNativeNetworkListener = object : ATNativeNetworkListener {
        override fun onNativeAdLoaded() {
            Log.i(TAG, "onNativeAdLoaded")
            // Reached only after requestAd; a ready ad from onLoad goes straight to showAd without
            // this callback.
            showAd()
        }

        override fun onNativeAdLoadFail(adError: AdError) {
            Log.i(TAG, "onNativeAdLoadFail:" + adError.fullErrorInfo)
            onRecycle()

            if (yPostListener != null) {
                yPostListener.onFail("/2YT+9AhYX4bBBPvC0q84A==", luckId, adError.fullErrorInfo)
            }
        }
    }

    // 广告交互回调
    private val eventListener: ATNativeEventListener = object : ATNativeEventListener {
        override fun onAdImpressed(view: ATNativeAdView?, atAdInfo: ATAdInfo?) {
            Log.d(TAG, "onAdImpressed")
            if (yPostListener != null) {
                yPostListener.onSuccess(
                    "/2YT+9AhYX4bBBPvC0q84A==",
                    luckId,
                    atAdInfo?.networkPlacementId ?: "",
                    atAdInfo?.adsourceId ?: "",
                    atAdInfo?.getEcpm().toString(),
                    atAdInfo?.networkFirmId.toString(),
                    null
                )
            }
            AdLoaderHub.instance().logEvent(3, atAdInfo?.getEcpm().toString())

            // After an impression, another request is made through a separate ATNative for the
            // same luckId. It has no listener, so its result triggers nothing in this class.
            if (isPreload) {
                val atNative = ATNative(activity, luckId, null)
                val map: MutableMap<String, Any> = HashMap()
                map["key_width"] = adWidth
                map["tt_image_height"] = 0
                map["gdtad_height"] = -2
                atNative.setLocalExtra(map);
                atNative.makeAdRequest()
                YSky.reqCount()
            }
        }

        override fun onAdVideoStart(view: ATNativeAdView?) {}
        override fun onAdVideoEnd(view: ATNativeAdView?) {}
        override fun onAdVideoProgress(view: ATNativeAdView?, i: Int) {}
        // Clicks are reported only; the SDK handles what follows the click.
        override fun onAdClicked(atNativeAdView: ATNativeAdView?, atAdInfo: ATAdInfo?) {
            if (yPostListener != null) {
                yPostListener.onClick("/2YT+9AhYX4bBBPvC0q84A==", luckId)
            }
            Log.d(TAG, "onAClick");
        }
    }

    // 广告反馈回调
    private val dislikeListener: DislikeListener = DislikeListener()

}
