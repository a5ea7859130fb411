/*
 * Id 0 creates a ClipImageView for a BaseStickerView receiver; any other id reads a
 * RestorePreviewActivity's file_path extra, or an empty string if it is absent.
 */
package app.sticker2

import ai.photo.enhancer.photoclear.restore.a_preview.RestorePreviewActivity
import android.view.KeyEvent

class LazyFactory(private val receiver: KeyEvent.Callback, private val id: Int) : () -> Any {
    override fun invoke(): Any = when (id) {
        0 -> ClipImageView((receiver as BaseStickerView).context)
        else -> (receiver as RestorePreviewActivity).intent.getStringExtra("file_path").orEmpty()
    }
}
