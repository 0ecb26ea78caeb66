package ads.sigmix.video.constant

import android.app.Activity

/**
 * Counts the ads shown over each screen.
 */
object AdStatReporter {
    private val shown = HashMap<String, Int>()

    @Synchronized
    fun report(activity: Activity) {
        val name = activity.javaClass.name
        shown[name] = (shown[name] ?: 0) + 1
    }
}
