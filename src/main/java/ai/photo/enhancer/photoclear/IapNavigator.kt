package ai.photo.enhancer.photoclear

import android.app.Activity
import app.helper.MainActivityLauncher

/** Where a back-offer page leads once it closes: a page met in the new-user guide hands over to home. */
object IapNavigator {
    fun start(activity: Activity, isFromNewUserGuide: Boolean) {
        if (isFromNewUserGuide) MainActivityLauncher.launchEntrance(activity)
    }
}
