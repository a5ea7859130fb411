/*
 * Deletes the photo at a position fixed when the listener was made, using the host's photo
 * adapter. It logs a delete event and a combined change event, then refreshes the generate button.
 */
package app.editor.model

import androidx.appcompat.widget.AppCompatImageView
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class PhotoDeleteClickListener(
    private val owner: EditorPhotoAdapter,
    private val position: Int
) : (AppCompatImageView) -> Unit {
    override fun invoke(view: AppCompatImageView) {
        // If owner.activity is null the click does nothing, not even logging.
        owner.activity?.let { host ->
            EventLogger.logEvent("brarelor", "brarelor_photo_change_delete", AnalyticsLogger.isDebug)
            EventLogger.logEvent("brarelor", "brarelor_photo_change_all", AnalyticsLogger.isDebug)
            val adapter = host.photoAdapter
            // A stale or negative position removes nothing, but the button is still refreshed.
            if (position >= 0 && position < adapter.items.size) {
                adapter.items.removeAt(position)
                adapter.notifyDataSetChanged()
            }
            host.updateGenerateButton()
        }
    }
}
