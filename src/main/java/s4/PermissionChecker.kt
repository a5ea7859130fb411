package s4

import android.app.Activity
import app.device.PermissionUtils

/** The photo-read permission check of the older screens; the app's own check does the work. */
object PermissionChecker {
    @JvmStatic
    fun hasPermission(activity: Activity): Boolean = PermissionUtils.hasStoragePermissions(activity)
}
