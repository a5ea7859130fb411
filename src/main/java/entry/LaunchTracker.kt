package entry

import android.app.Activity
import app.prefs.PhotoPrefRepository

/** Records a launch that went on to the main screen; it counts as one app open. */
object LaunchTracker {
    @JvmStatic
    fun onEnterMain(activity: Activity) {
        PhotoPrefRepository.getInstance(activity).incrementOpenAppTimes()
    }
}
