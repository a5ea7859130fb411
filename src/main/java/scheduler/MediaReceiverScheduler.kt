package scheduler

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import app.context.AppContextHolder

/**
 * Watches the device's image collection from launch on, so the album knows when it must reload;
 * [start] registers the watcher once.
 */
object MediaReceiverScheduler {
    @JvmStatic
    @Volatile
    var mediaChanged: Boolean = false

    private var observer: ContentObserver? = null

    @JvmStatic
    fun start() {
        if (observer != null) return
        val context = AppContextHolder.context ?: return
        val watcher = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                mediaChanged = true
            }
        }
        try {
            context.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, watcher)
            observer = watcher
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }
}
