package editortip

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import androidx.appcompat.widget.AppCompatTextView
import app.sheet.BaseBottomSheetDialog

/**
 * Bottom sheet of the AI editor's run screen. Type 0 asks the user to stay while the edit runs:
 * its stay action runs the stay callback, its leave action the quit callback. Types 1, 2 and 3
 * tell that the input image, the output or the model failed; their one button confirms through
 * the listener.
 */
class EditorTipDialog(
    override val activity: Activity,
    val type: Int,
    val listener: Listener?
) : BaseBottomSheetDialog(activity) {

    interface Listener {
        fun onConfirm()
    }

    private var onStay: (() -> Unit)? = null
    private var onQuit: (() -> Unit)? = null

    /** Run when the user chooses to stay (type 0). */
    fun setOnStay(action: () -> Unit) {
        onStay = action
    }

    /** Run when the user chooses to leave (type 0). */
    fun setOnQuit(action: () -> Unit) {
        onQuit = action
    }

    val isShowingNow: Boolean get() = isShowing

    // The stay sheet uses the process screen's continue/leave layout; the error tips use the
    // image-check layout (title, text, one action).
    override fun getLayoutRes(): Int =
        if (type == 0) R.layout.refresh_ray_res else R.layout.dialog_image_check

    override fun setupViews() {
        // Only the stay sheet may be dismissed by back or an outside touch; an error tip must be
        // confirmed.
        setCancelable(type == 0)
    }

    override fun setupListeners() {
        if (type == 0) {
            findViewById<AppCompatTextView?>(R.id.coloring_ep)?.setOnClickListener {
                dismiss()
                listener?.onConfirm()
                onStay?.invoke()
            }
            findViewById<AppCompatTextView?>(R.id.captured_tp)?.setOnClickListener {
                dismiss()
                onQuit?.invoke()
            }
        } else {
            if (type == 1) {
                findViewById<AppCompatTextView?>(R.id.title)?.text =
                    activity.getString(R.string.img_dialog_title_res)
                findViewById<AppCompatTextView?>(R.id.text)?.text =
                    activity.getString(R.string.img_dialog_text)
            }
            findViewById<AppCompatTextView?>(R.id.action)?.setOnClickListener {
                dismiss()
                listener?.onConfirm()
            }
        }
    }

    private var built = false

    /** Builds the sheet on first use and shows it, once at a time. */
    fun showDialog() {
        if (isShowing) return
        if (!built) {
            built = true
            initContent()
        }
        show()
    }
}
