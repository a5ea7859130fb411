package app.helper

import ai.photo.enhancer.photoclear.EntranceMainActivity
import android.app.Activity

object MainActivityLauncher {
    fun start(activity: Activity, imageUri: String?) = launchEntrance(activity, imageUri)

    fun launchEntrance(activity: Activity, resultId: String? = null, isDouble: Boolean = false, lutName: String? = null) {
        val toEntranceMainActivity = EntranceMainActivity.logTag
        EntranceMainActivity.Launcher.startHome(activity, resultId, lutName, isDouble)
    }
}
