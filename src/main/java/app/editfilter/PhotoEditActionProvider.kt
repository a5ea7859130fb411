/*
 * Dispatches on kind to run one small action against an untyped target, casting target to the type
 * that branch needs and returning either Unit or a computed value. The branches cover several
 * jobs: showing a toast overlay with a trailing icon, reading intent extras, choosing a tracker,
 * hiding the editor's image and fetching the Vibrator service. The caller must pass a target whose
 * type matches the kind, or the cast throws ClassCastException.
 */
package app.editfilter

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapAiVideoActivity
import android.content.Context
import android.os.Vibrator
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.beautify.panel.AutoBeautifyPanel
import app.errors.ErrorReporter
import app.retouch.tracking.AiRetouchTracker
import app.retouch.tracking.EditorTracker
import app.media2.DrawableCenterSpan
import app.ui.util.ToastHelper
import com.inmobi.media.Ql

/**
 * Implements a no-argument function, so an instance can be passed wherever a () -> Any? lambda is
 * expected, with target and kind fixed at construction.
 */
class PhotoEditActionProvider(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val activity = target as PhotoEditActivity
                val drawable = ContextCompat.getDrawable(activity, 2131231822)
                // If the drawable can't be resolved, no overlay is shown, but Unit is still
                // returned.
                if (drawable != null) {
                    val size = activity.resources.getDimensionPixelSize(2131165339)
                    // Taking both width and height from one dimension keeps the icon square, and
                    // the span draws within these bounds.
                    drawable.setBounds(0, 0, size, size)
                    val container = activity.messageContainer.value as ViewGroup
                    // Message text followed by a trailing icon
                    val builder = SpannableStringBuilder(activity.getString(2131952752))
                    builder.append(" ")
                    // A span needs a character to attach to, so a single space carries the icon,
                    // while the space appended just before keeps it apart from the text.
                    val iconSpan = SpannableString(" ")
                    iconSpan.setSpan(DrawableCenterSpan(drawable), 0, iconSpan.length, 33)
                    builder.append(iconSpan)
                    ToastHelper.showOverlayWithDefaults(activity, container, builder, 1.2f, 16)
                }
                return Unit
            }
            1 -> {
                val activity = target as NewResultShareActivity
                with(activity) {
                    val processType =
                        intent.getIntExtra(
                            "extra_data_process_type",
                            404
                        )
                    // Values outside 1023341..9434123 are reported but not rejected, and the value
                    // is still returned. A missing extra yields the default 404, which lies below
                    // the range and is therefore always reported.
                    if (processType < 1023341 || processType > 9434123) {
                        ErrorReporter.report(processType, "There's something wrong, processType is ", " can't found")
                    }
                    processType
                }
            }
            2 -> {
                val activity = target as IapAiVideoActivity
                with(activity) {
                    // Yields 0 when the extra is absent.
                    intent.getIntExtra("extra_data_trigger_source", 0)
                }
            }
            3 -> {
                val panel = target as AutoBeautifyPanel
                // Panel type 14731230 gets the shared AiRetouchTracker object, while every other
                // type gets a new EditorTracker built from that type.
                if (panel.panelType == 14731230)
                    AiRetouchTracker
                else
                    EditorTracker(panel.panelType)
            }
            4 -> Ql.c(target as Ql)
            5 -> {
                val editorView = target as EPhotoEditorView
                // Hide the base image view
                editorView.imageView.alpha = 0f
                Unit
            }
            else -> {
                // Any kind outside 0 through 5 lands here, including negative ones, so a target
                // that isn't a Context throws ClassCastException.
                val vibrator = target as Context
                vibrator.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
        }
    }
}
