package ads.sigmix.video.constant

/**
 * The WindMill placements that SigMixVideoLoader loads and picks from, one per format.
 */
object AdConstants {
    const val interPlacement = "YOUR_SIG_INTERSTITIAL_ID"
    const val fullPlacement = "YOUR_SIG_FULLVIDEO_ID"
    const val rewardPlacement = "YOUR_SIG_REWARD_ID"
    const val nativePlacement = "YOUR_SIG_NATIVE_ID"
}
