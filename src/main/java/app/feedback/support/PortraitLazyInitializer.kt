/*
 * Builds one value on demand from target, and kind chooses which value; target must have the type
 * that kind casts it to, or invoke throws ClassCastException.
 */
package app.feedback.support

import ai.photo.enhancer.photoclear.pages.feedback.BaseFeedbackActivity
import ai.photo.enhancer.photoclear.restore.a_preview.RestorePreviewActivity
import android.content.Context
import android.widget.ImageView
import app.device.KeyboardHelper
import app.sticker2.BaseStickerView
import app.sticker2.ClipImageView
import app.widget.PreviewButtonView
import com.inmobi.media.U2_2
import com.inmobi.media.k3_2

internal class PortraitLazyInitializer(private val target: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return KeyboardHelper(target as BaseFeedbackActivity)
            }
            1 -> {
                val context: Context = (target as BaseStickerView).context
                return ClipImageView(context)
            }
            2 -> return k3_2.b(target as U2_2)
            // Kind 3 reads the launching intent's "is_from_result" flag, which is false when the
            // extra is absent; any kind other than 0 to 3 falls to the view lookup, which yields
            // null if no such child exists.
            3 -> return (target as RestorePreviewActivity).intent.getBooleanExtra("is_from_result", false)
            else -> return (target as PreviewButtonView).findViewById<ImageView>(2131362745)
        }
    }
}
