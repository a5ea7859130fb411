package app.helper

import ai.photo.enhancer.photoclear.EntranceMainActivity
import android.app.Activity

object MainActivityLauncher {

    fun launchEntrance(activity: Activity, resultId: String? = null, isDouble: Boolean = false, lutName: String? = null) {
        val toEntranceMainActivity = EntranceMainActivity.logTag
        EntranceMainActivity.Launcher.startHome(activity, resultId, lutName, isDouble)
    }
}
