/*
 * On dismissal, always logs the image-list show, then logs the face-tips close event only if the
 * shared handled flag is false. It then passes the shared result flag, read at dismiss time, to
 * the callback.
 */
package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity
import app.analytics.EventLogger
import android.content.DialogInterface
import kotlin.jvm.internal.Ref
import app.avatar.repo.AnalyticsLogger

class FaceTipsDismissListener(
    private val fragment: AlbumListActivity,
    private val handled: Ref.BooleanRef,
    private val onResult: (Boolean) -> Unit,
    private val result: Ref.BooleanRef
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        fragment.logImageListShow()
        if (!handled.element) {
            EventLogger.logEvent("face_tips", "a_face_tips_close", AnalyticsLogger.debugEnabled)
        }
        onResult(result.element)
    }
}
