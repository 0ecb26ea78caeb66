package ads.sigmix.video.loader

import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener

/**
 * The close button of a native ad: takes the ad out of its container.
 */
class DislikeListener : ATNativeDislikeListener() {
    override fun onAdCloseButtonClick(view: ATNativeAdView?, adInfo: ATAdInfo?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
