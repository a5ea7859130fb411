package appcore

import ai.photo.enhancer.photoclear.ConfigLoader
import android.app.ActivityManager
import android.content.Context
import app.avatar.repo.RemoteConfig

/**
 * Whether the photo editor is offered on this device: not below the remote RAM limit
 * (ramLimitGb, 0 = no limit) and only while the remote editor switch is on. The same test as the
 * enhance result screen's isEditorEnabled.
 */
object EditorFeature {
    fun isAvailable(context: Context): Boolean {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getMemoryInfo(info)
        val ramMb = info.totalMem / 1024.0f / 1024.0f
        ConfigLoader.ensureLoaded()
        val limitMb = (RemoteConfig.getInstance().ramLimitGb() * 1024).toFloat()
        if (ramMb > 0.0f && ramMb < limitMb) return false
        return RemoteConfig.getInstance().editorSwitch == "1"
    }
}
