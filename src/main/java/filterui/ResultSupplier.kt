package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.permission.PermissionActivity
import ai.photo.enhancer.photoclear.restore.a_preview.RestorePreviewActivity
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.adapter.VideoSelectFragment
import app.sticker2.BaseStickerView
import app.sticker2.ClipImageView

class ResultSupplier(
    val target: Any?,
    val kind: Int,
) : Function0<Any?> {
    /**
     * kind selects both the branch and the type that target must have. A mismatched target throws
     * ClassCastException.
     */
    override fun invoke(): Any? =
        when (kind) {
            // If the extra is absent, this reads as false.
            0 ->
                (target as FilterResultActivity).intent
                    .getBooleanExtra("edkb_fd", false)

            1 -> ClipImageView((target as BaseStickerView).context)

            2 ->
                run {
                    EventLogger.logEvent(
                        "img_choose",
                        "a_img_choose_back_click",
                        AnalyticsLogger,
                    )
                    (target as RestorePreviewActivity).finishWithResult()
                    Unit
                }

            // If the extra is absent, the media type is 0.
            3 ->
                (target as PermissionActivity).intent
                    .getIntExtra("key_media_type", 0)

            else ->
                run {
                    // Scrolls to the first item only when a GridLayoutManager is attached.
                    // Otherwise nothing happens.
                    val fragment = target as VideoSelectFragment

                    (fragment.recyclerView?.layoutManager as? GridLayoutManager)
                        ?.scrollToPositionWithOffset(0, 0)
                    Unit
                }
        }
}
