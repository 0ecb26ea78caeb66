package ads.sigmix.video.constant

object Constant {
    /** The WindMill splash placement. */
    const val splashLuckId = "YOUR_SIG_SPLASH_ID"
}
