/*
 * Dispatches on kind to compute a value or run an action against an untyped target, casting it to
 * the type each branch expects. Branches return a Boolean, a color int or a delegated result, or
 * they return Unit after hiding editor views or closing a result dialog.
 */
package app.editfilter

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import androidx.core.content.ContextCompat
import app.request.StringDecoder
import app.dialog3.ResultDialog
import app.effects.gradient.BaseView
import app.util.resumeIfActive
import app.helper.HomeShowDialogHelper
import app.upload.AiVideoProcessingHelper.deleteAllData
import com.inmobi.media.Ql
import kotlinx.coroutines.CancellableContinuation

class PhotoEditCallbackProvider(val target: Any, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val activity = target as PhotoEditActivity
                // True only when the activity's process type equals 14731230.
                activity.processType == 14731230
            }
            1 -> {
                val view = target as BaseView
                // The color is resolved through the view's own context rather than an application
                // context.
                ContextCompat.getColor(view.context, 2131100029)
            }
            2 -> Ql.b(target as Ql)
            3 -> {
                val editorView = target as EPhotoEditorView
                // Hide both the base image view and the text stickers
                editorView.imageView.alpha = 0f
                editorView.textStickerView.alpha = 0f
                Unit
            }
            else -> {
                val dialog = target as ResultDialog
                // If the dialog has no presenter, nothing below runs and Unit is still returned.
                dialog.presenter?.let { presenter ->
                    (presenter.languageConfig as HomeShowDialogHelper).dialogHost.dismiss()
                    // Order within this block: the host dialog is dismissed first, stored data is
                    // deleted next, and the continuation held in jumpBehaviors is resumed last, so
                    // the suspended caller continues only after both have happened.
                    deleteAllData(true)
                    StringDecoder.decode("OGg-dxtpGWkNZR9QAWNwcgpvCEQzYQ1vJCAmaRFtWnNz", "hBszCBb3")
                    (presenter.jumpBehaviors as CancellableContinuation<Unit>).resumeIfActive(Unit)
                }
                return Unit
            }
        }
    }
}
