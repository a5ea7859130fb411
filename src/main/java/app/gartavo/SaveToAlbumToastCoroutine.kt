/*
 * Shows the photo-saved toast when the video already exists, and skips it if the activity was
 * collected or fails ImageLoader.isContextAlive.
 */
package app.gartavo

import ai.photo.enhancer.photoclear.R

import androidx.appcompat.app.AppCompatActivity
import app.ui.util.ToastHelper
import app.util.ImageLoader
import java.lang.ref.WeakReference

class SaveToAlbumToastCoroutine(
    private val activityRef: WeakReference<AppCompatActivity>
) {
    fun run() {
        val activity = activityRef.get() ?: return
        if (!ImageLoader.isContextAlive(activity)) return
        ToastHelper.showDefaultIconToast(activity, activity.getString(R.string.photo_saved))
    }
}
