package app.helper

import ai.photo.enhancer.photoclear.EntranceMainActivity
import android.app.Activity

object MainActivityLauncher {
    fun start(activity: Activity, imageUri: String?) = launchEntrance(activity, imageUri)

    fun launchEntrance(activity: Activity, resultId: String? = null, isDouble: Boolean = false, lutName: String? = null) {
        val toEntranceMainActivity = EntranceMainActivity.logTag
        EntranceMainActivity.Launcher.startHome(activity, resultId, lutName, isDouble)
    }

    /** Opens home from an entry screen; [entry] names the screen it came from (2 welcome, 10/14 purchase). */
    @JvmStatic
    fun launchEntrance(activity: Activity, resultId: String?, lutName: String?, entry: Int) =
        EntranceMainActivity.Launcher.startHome(activity, resultId, lutName)
}
