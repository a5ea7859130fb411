package hints

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import app.device.PreferenceKeys

/** The save tip for a new user: the save sheet opens by itself, once ("pb_hsrsg"). */
class ShowSaveHintTask(private val activity: NewResultShowActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        PreferenceKeys.putBoolean(PreferenceKeys.getInstance(activity), "pb_hsrsg", true)
        activity.showSaveDialog(true, false)
    }
}
