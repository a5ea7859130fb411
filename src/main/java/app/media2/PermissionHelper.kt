/*
 * On API 33 and above, requests storage permissions at most once. The guard is a boolean cached on
 * the PhotoPrefRepository instance and persisted under "pb_hrvp". The cached value is loaded from
 * preferences only while it is null, so the stored flag is read once per instance. Below API 33
 * the method does nothing.
 */
package app.media2

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.Manifest
import android.os.Build
import androidx.media3.effect.t0_2
import app.device.PermissionUtils
import app.device.PreferenceKeys
import app.prefs.PhotoPrefRepository

object PermissionHelper {

    fun requestMediaPermissions(context: BaseActivity) {
        if (Build.VERSION.SDK_INT >= 33) {
            val instance = PhotoPrefRepository.providerInstance.getInstance(context)
            // Null means the flag has not been loaded yet. The lookup passes false together with
            // the key.
            if (instance.isBannerNavigated == null) {
                instance.isBannerNavigated =
                    t0_2.a(PreferenceKeys.Companion, instance.appContext, "pb_hrvp", false)
            }
            if (instance.isBannerNavigated == true) {
                return
            }
            val permissions = PermissionUtils.getStoragePermissions()
            if (PermissionUtils.hasStoragePermissions(context)) {
                // 媒体文件权限已经有了
            } else {
                var hasFileMgrPermission = false
                if (Build.VERSION.SDK_INT >= 33) {
                    hasFileMgrPermission = PermissionUtils.hasAllPermissions(
                        context,
                        arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
                    )
                } else {
                    hasFileMgrPermission =
                        PermissionUtils.hasAllPermissions(
                            context,
                            PermissionUtils.getStoragePermissions()
                        )
                }
                // When READ_MEDIA_IMAGES is held but the full storage set is not, storage
                // permissions are requested. The flag is then set both in memory and in
                // preferences, so later calls return at the earlier check.
                if (hasFileMgrPermission) {
                    PermissionUtils.requestStoragePermissions(false, context)
                    val que =
                        PhotoPrefRepository.providerInstance.getInstance(context)
                    que.isBannerNavigated = true
                    PreferenceKeys.putBoolean(PreferenceKeys.getPreferences(que.appContext), "pb_hrvp", true)
                }
            }
        }
    }
}
