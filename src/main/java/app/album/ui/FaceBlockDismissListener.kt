/*
 * On dismissal, logs the face-block close event only if the shared handled flag is still false
 * when the dialog closes.
 */
package app.album.ui

import app.analytics.EventLogger
import android.content.DialogInterface
import kotlin.jvm.internal.Ref
import app.avatar.repo.AnalyticsLogger

class FaceBlockDismissListener(private val handled: Ref.BooleanRef) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        if (!handled.element) {
            EventLogger.logEvent("face_block", "a_face_block_close", AnalyticsLogger.debugEnabled)
        }
    }
}
