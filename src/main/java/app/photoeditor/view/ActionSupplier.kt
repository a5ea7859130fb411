/*
 * A no-argument function object that, by kind, runs a wrapped function, creates a ClipImageView,
 * reads an index extra, or animates a permission screen's target view. Any kind above 2 takes the
 * permission branch.
 */
package app.photoeditor.view

import ai.photo.enhancer.photoclear.newprogress.a_album.permission.PermissionActivity
import ai.photo.enhancer.photoclear.restore.a_preview.RestorePreviewActivity
import app.sticker2.BaseStickerView
import app.sticker2.ClipImageView
import callback.ActionCallback

class ActionSupplier(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            (target as () -> Any?).invoke()
            Unit
        }
        1 -> ClipImageView((target as BaseStickerView).context)
        // Returns 0 when the extra is absent.
        2 -> (target as RestorePreviewActivity).intent.getIntExtra("index", 0)
        else -> {
            val activity = target as PermissionActivity
            // Yields null when targetView is null, and Unit after the animation starts otherwise.
            activity.targetView?.let {
                activity.runViewAnimation(it, 0L, ActionCallback(0))
                Unit
            }
        }
    }
}
