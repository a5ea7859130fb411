/*
 * Groups the avatar progress screen's intent keys and codes, its permission checks and its way
 * back to the avatar home. Each check gives one of three codes: no need on Android versions
 * without that runtime grant, success when the permission is already granted, or no permission
 * after a request is started. The user's answer to that request arrives later in the activity's
 * onRequestPermissionsResult under the given request code.
 */
package ai.photo.enhancer.photoclear.avatar.c_process

import ai.photo.enhancer.photoclear.RAvatar
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

// Intent keys and result codes of the avatar progress screen.
object Check {
    const val KEY_PROCESS_TYPE = "bki_pt"
    const val KEY_AVATAR_GENDER = "bki_ug"
    const val KEY_AVATAR_IS_PREMIUM = "bki_ip"
    const val PROCESS_TYPE_DEFAULT = 0
    const val GENDER_OTHER = 2

    const val FUNCTION_CHECK_NO_NEED = 0
    const val FUNCTION_CHECK_SUCCESS = 1
    const val FUNCTION_CHECK_NO_PERMISSION = 2

    const val FROM_BACK_BUTTON = 1
    const val FROM_QUEUE_BUTTON = 2
}

object PermissionUtil {
    const val REQUEST_POST_NOTIFICATIONS = 201
    const val REQUEST_EXTERNAL_STORAGE = 202
}

// Permission checks that ask for the permission when it is missing.
object Util {
    /**
     * The notification permission is only asked at runtime from Android 13 (TIRAMISU), so older
     * versions get FUNCTION_CHECK_NO_NEED and no request is made.
     */
    fun checkPostNotificationsPermission(activity: Activity, requestCode: Int): Int =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) Check.FUNCTION_CHECK_NO_NEED
        else check(activity, Manifest.permission.POST_NOTIFICATIONS, requestCode)

    /**
     * From Android 10 (Q) nothing is requested. The callback always runs synchronously, before any
     * answer to a request it started.
     */
    fun checkWriteExternalStoragePermission(activity: Activity, requestCode: Int, callback: (Int) -> Unit) {
        callback(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Check.FUNCTION_CHECK_NO_NEED
            else check(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode)
        )
    }

    private fun check(activity: Activity, permission: String, requestCode: Int): Int {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return Check.FUNCTION_CHECK_SUCCESS
        }
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
        return Check.FUNCTION_CHECK_NO_PERMISSION
    }
}

object LaunchUtil {
    // The avatar home screen opened on its queue.
    fun startQueueActivity(activity: Activity) {
        // CLEAR_TOP drops the screens above an existing RAvatar in the task, and ei_f carries
        // FROM_QUEUE_BUTTON (2).
        activity.startActivity(Intent(activity, RAvatar::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("ei_f", Check.FROM_QUEUE_BUTTON)
        })
    }
}
