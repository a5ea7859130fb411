/*
 * Shows the photo-saved toast only if the activity is still referenced, the gallery save returned
 * a non-empty name, and the activity passes ImageLoader.isContextAlive; any failed check skips the
 * toast silently.
 */
package app.gartavo

import ai.photo.enhancer.photoclear.R

import androidx.appcompat.app.AppCompatActivity
import app.ui.util.ToastHelper
import app.util.ImageLoader
import java.lang.ref.WeakReference

class SaveToAlbumNotifyCoroutine(
    private val activityRef: WeakReference<AppCompatActivity>,
    private val resultName: String?
) {
    fun run() {
        val activity = activityRef.get() ?: return
        if (resultName.isNullOrEmpty()) return
        if (!ImageLoader.isContextAlive(activity)) return

        ToastHelper.showDefaultIconToast(activity, activity.getString(R.string.photo_saved))
    }
}
