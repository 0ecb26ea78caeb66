package ads.sigmix.video.loader

import com.anythink.core.api.ATShakeViewListener

/**
 * The listener of a native ad's shake view; the one instance is handed over as TAG.
 */
class ShakeListener : ATShakeViewListener {
    companion object {
        val TAG: ATShakeViewListener = ShakeListener()
    }
}
