package app.ui.action

import ai.photo.enhancer.photoclear.R
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.sheet.BaseDialogController

/**
 * Asks a user who leaves the video result screen before saving whether to save the video first.
 * In feature mode the user is moving on to make another video, so the leave button reads
 * "Continue" instead of "Exit". While a save runs the save button is disabled and a progress
 * indicator shows in its place.
 */
class NotSaveExitDialog(activity: FragmentActivity, private var featureMode: Boolean) : BaseDialogController(activity) {
    private var exitListener: (() -> Unit)? = null
    private var actionListener: (() -> Unit)? = null
    private var processing = false
    private var saveButton: View? = null
    private var leaveButton: TextView? = null
    private var progressView: View? = null

    override fun getLayoutId(): Int = R.layout.dialog_not_save_exit

    override fun bindContent(view: View) {
        saveButton = view.findViewById(R.id.not_save_exit_save)
        leaveButton = view.findViewById(R.id.not_save_exit_leave)
        progressView = view.findViewById(R.id.not_save_exit_progress)
        saveButton?.setOnClickListener { if (!processing) actionListener?.invoke() }
        leaveButton?.setOnClickListener {
            dismiss()
            exitListener?.invoke()
        }
        applyState()
    }

    /** Run when the user leaves without saving. */
    fun setListener(listener: () -> Unit) {
        exitListener = listener
    }

    /** Run when the user asks to save first. */
    fun setOnActionListener(listener: () -> Unit) {
        actionListener = listener
    }

    fun feature(enabled: Boolean) {
        featureMode = enabled
        applyState()
    }

    private fun applyState() {
        saveButton?.isEnabled = !processing
        saveButton?.isVisible = !processing
        progressView?.isVisible = processing
        leaveButton?.text = activity.getString(if (featureMode) R.string.btn_continue else R.string.exit)
    }

    companion object {
        /** Marks a save as running (or finished), refreshing the buttons if the dialog is bound. */
        @JvmStatic
        fun setProcessing(dialog: NotSaveExitDialog, processing: Boolean) {
            dialog.processing = processing
            dialog.applyState()
        }
    }
}
