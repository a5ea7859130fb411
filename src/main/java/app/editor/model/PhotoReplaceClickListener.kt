/*
 * Begins replacing the photo at a fixed position: it logs a replace event and the combined change
 * event, stores the position in the host's pendingIndex, then opens the photo picker.
 */
package app.editor.model

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import androidx.appcompat.widget.AppCompatImageView
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class PhotoReplaceClickListener(
    private val owner: EditorPhotoAdapter,
    private val position: Int
) : (AppCompatImageView) -> Unit {
    override fun invoke(view: AppCompatImageView) {
        // If owner.activity is null the click does nothing.
        owner.activity?.let { host ->
            EventLogger.logEvent("brarelor", "brarelor_photo_change_replace", AnalyticsLogger.isDebug)
            EventLogger.logEvent("brarelor", "brarelor_photo_change_all", AnalyticsLogger.isDebug)
            // Stored before the picker is launched.
            host.pendingIndex = position
            SelectPhotoActivity.Launcher.startFromBrareLor(host)
        }
    }
}
