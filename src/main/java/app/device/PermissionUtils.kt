/*
 * Chooses which runtime permissions to ask for on each Android version, checks them, requests them
 * and records denials. onPermissionsResult stores a denial time under one preference key per
 * permission group. requestStoragePermissions and getNotificationPermissionState later read those
 * keys together with the rationale flag to decide whether asking again can still show a dialog.
 * The request codes link an activity's result callback back to these groups, and the photo-state
 * methods separate full from user-selected media access on Android 14 and later.
 */
package app.device

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import clock.MonotonicClock

object PermissionUtils {
    //申请storage权限的请求码
    const val REQUEST_STORAGE_PERMISSION_CODE = 102

    /** The storage (media) permissions this Android version asks for. */
    fun getStoragePermissions(): Array<String> = storagePermissions

    /**
     * Example: on Android 14 all three media permissions are requested, so the user can grant only
     * selected photos; on Android 10 to 12 only read access is requested.
     */
    @JvmField val storagePermissions = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE /*Android 14*/ -> arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
        )

        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU /*Android 13*/ -> arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
        )

        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q /*Android 10*/ -> arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
        )

        else -> arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        )
    }

    private val cameraPermissions = arrayOf(
            Manifest.permission.CAMERA,
    )

    // 申请Notification权限的请求码
    const val REQUEST_NOTIFICATION_PERMISSION_CODE = 103

    /**
     * Empty below Android 13, so checks against it pass because hasAllPermissions returns true for
     * an empty array.
     */
    private val notificationPermissions = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(
                Manifest.permission.POST_NOTIFICATIONS
        )

        else -> arrayOf<String>(
                // Build.VERSION_CODES.TIRAMISU 以前还没有此权限
        )
    }

    // 申请权限返回结果
    fun onPermissionsResult(
            context: FragmentActivity,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        // An empty result means the request was interrupted, so nothing is recorded.
        if (grantResults.isEmpty()) return

        // Only the first denied result is acted on: its group is matched, a timestamp is stored
        // and the method returns. If every result is granted, nothing is written.
        for (result in grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) continue
            if (isSamePermissionSet(permissions, cameraPermissions)) {
                val prefs = PrefStore.instance.get(context)
                // 保证记录的时间戳单调递增
                var now = System.currentTimeMillis()
                // Keeps stored times strictly increasing: with lastTimeMillis at 1000 and the
                // clock at 1000 or earlier, 1001 is stored and becomes the new last value.
                if (now > MonotonicClock.lastTimeMillis) {
                    MonotonicClock.lastTimeMillis = now
                } else {
                    now = MonotonicClock.lastTimeMillis + 1L
                    MonotonicClock.lastTimeMillis = now
                }
                // A positive value under this key marks the camera group as denied at least once.
                prefs.putLong("pl_prf_ct", now)
            } else if (isSamePermissionSet(permissions, storagePermissions)) {
                val prefs = PrefStore.instance.get(context)
                var now = System.currentTimeMillis()
                if (now > MonotonicClock.lastTimeMillis) {
                    MonotonicClock.lastTimeMillis = now
                } else {
                    now = MonotonicClock.lastTimeMillis + 1L
                    MonotonicClock.lastTimeMillis = now
                }
                // requestStoragePermissions reads this key to know that a storage denial has
                // already happened.
                prefs.putLong("pl_prf_rst", now)
            } else if (isSamePermissionSet(permissions, notificationPermissions)) {
                val prefs = PrefStore.instance.get(context)
                var now = System.currentTimeMillis()
                if (now > MonotonicClock.lastTimeMillis) {
                    MonotonicClock.lastTimeMillis = now
                } else {
                    now = MonotonicClock.lastTimeMillis + 1L
                    MonotonicClock.lastTimeMillis = now
                }
                // getNotificationPermissionState reads this key to know that the notification
                // request has already been denied.
                prefs.putLong("pl_prf_rnt", now)
            }
            return
        }
    }

    fun isGranted(context: Activity): Boolean = hasStoragePermissions(context)

    // 是否有存储权限
    fun hasStoragePermissions(context: Activity): Boolean {
        // From Android 13 only images and video are checked, so a user who granted only selected
        // photos on Android 14 counts as lacking storage permission here.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissions = arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
            )

            hasAllPermissions(context, permissions)
        } else {
            hasAllPermissions(context, storagePermissions)
        }
    }

    // 是否有通知权限
    fun hasNotificationPermission(context: Context): Boolean {
        return hasAllPermissions(context, notificationPermissions)
    }

    /**
     * True only on Android 14 and later when the selected-photos permission is granted but images
     * and video are not both granted.
     */
    fun hasPartialMediaAccess(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            hasAllPermissions(context, arrayOf(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED))
                    && !hasAllPermissions(context, arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
            ))
        } else false
    }

    /** The photo list's name for [hasMediaAccess]. */
    fun hasPhotoPermission(context: Context): Boolean = hasMediaAccess(context)

    /**
     * Either limited or full access counts; below Android 14 it falls back to this version's
     * storage set.
     */
    fun hasMediaAccess(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            hasAllPermissions(context, arrayOf(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED))
                    || hasAllPermissions(
                            context,
                            arrayOf(
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_VIDEO,
                            )
                    )
        } else {
            hasAllPermissions(context, storagePermissions)
        }
    }

    /**
     * Stops at the first missing permission; an empty array returns true.
     */
    fun hasAllPermissions(context: Context, permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * With showSettings false the dialog is always requested. Otherwise, after a recorded storage
     * denial, it asks again only while the system would still show a rationale, and does nothing
     * once that is no longer the case. With no recorded denial it asks.
     */
    fun requestStoragePermissions(showSettings: Boolean, activity: Activity) {
        val permissions = storagePermissions
        if (!showSettings) {
            requestPermission(activity, permissions, REQUEST_STORAGE_PERMISSION_CODE)
            return
        }
        if (PrefStore.instance.get(activity).getLong("pl_prf_rst", 0L) > 0) {
            if (shouldShowRationale(activity, permissions)) {
                requestStoragePermissions(activity)
            }
        } else {
            requestStoragePermissions(activity)
        }

    }

    // 申请存储权限
    fun requestStoragePermissions(context: Activity) {
        requestPermission(context, storagePermissions, REQUEST_STORAGE_PERMISSION_CODE)
    }

    /** Photo access: 0 full, 1 only user-selected photos, 2 none. */
    fun getPermissionState(context: Context): Int = when {
        // Partial access is checked first because hasMediaAccess is also true with only selected
        // photos; for example, selected photos granted and images denied gives 1, not 0.
        hasPartialMediaAccess(context) -> 1
        hasMediaAccess(context) -> 0
        else -> 2
    }

    /**
     * Returns 1 below Android 13, or when the request is sent with no recorded denial. Returns 2
     * when a denial is recorded but a rationale can still show, and the request is sent again.
     * Returns 3 when a denial is recorded and no rationale shows, without asking. The value is
     * returned before the user answers, so 1 and 2 do not mean the permission was granted.
     */
    fun getNotificationPermissionState(activity: Activity): Int {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return 1 //已允许
        }
        val des = notificationPermissions
        //已弹窗
        if (PrefStore.instance.get(activity).getLong("pl_prf_rnt", 0L) > 0) {
            //判断是否永久拒绝推送
            if (!shouldShowRationale(activity, des)) {
                //已永久拒绝
                return 3
            } else {
                requestPermission(activity, des, REQUEST_NOTIFICATION_PERMISSION_CODE)
                return 2
            }
        } else {
            //申请弹窗
            requestPermission(activity, des, REQUEST_NOTIFICATION_PERMISSION_CODE)
            return 1
        }
    }

    /**
     * Opens the system details screen for this package; a failure to start it is only printed.
     */
    fun openAppSettings(activity: Activity) = try {
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", activity.packageName, null)
        })
    } catch (e: Exception) {
        e.printStackTrace()
    }

    // 申请指定权限
    private fun requestPermission(context: Activity, permissions: Array<String>, requestCode: Int) {
        ActivityCompat.requestPermissions(context, permissions, requestCode)
    }

    // 是否必须显示权限申请提示
    fun shouldShowRationale(context: Activity, permissions: Array<String>): Boolean {
        // True if any permission would show a rationale; POST_NOTIFICATIONS below Android 13
        // always counts as false.
        return permissions.any {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && TextUtils.equals(
                            "android.permission.POST_NOTIFICATIONS",
                            it
                    )
            ) {
                false
            } else {
                when {
                    Build.VERSION.SDK_INT >= 32 -> context.shouldShowRequestPermissionRationale(it)
                    // On API 31 the PackageManager method is called by reflection; if that fails
                    // reflectively, the activity's own check is used instead.
                    Build.VERSION.SDK_INT == 31 -> {
                        try {
                            val packageManager = context.application.packageManager
                            val shouldShow = PackageManager::class.java.getMethod(
                                    "shouldShowRequestPermissionRationale", String::class.java
                            ).invoke(packageManager, it) as Boolean
                            shouldShow
                        } catch (e: ReflectiveOperationException) {
                            context.shouldShowRequestPermissionRationale(it)
                        }
                    }
                    else -> context.shouldShowRequestPermissionRationale(it)
                }
            }
        }
    }

    /**
     * Compares without regard to order, by size and containment; duplicates can make unequal sets
     * match, for example [a, a] against [a, b].
     */
    private fun isSamePermissionSet(set1: Array<out String>, set2: Array<out String>): Boolean {
        if (set1.size != set2.size) return false
        return set1.all { it in set2 }
    }
}
