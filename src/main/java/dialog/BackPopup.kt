package dialog

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import base.AlertDialogHost

/**
 * The debug result page's leave dialog: exit, or save first (the page then shows [showProgress]).
 * type is the page's case (10 premium back, 11 closed from the page, 12 other modes).
 */
class BackPopup private constructor(activity: Activity, private var type: Int, private val listener: Listener) :
    AlertDialogHost(activity) {

    interface Listener {
        fun onExit()
        fun onSave()
        fun onCancel()
        fun onDismiss()
    }

    private val progress = ProgressBar(activity).apply { visibility = android.view.View.GONE }
    private val exitButton = Button(activity).apply { setText(R.string.p21_back_exit); setOnClickListener { listener.onExit() } }
    private val saveButton = Button(activity).apply { setText(R.string.p21_back_save); setOnClickListener { listener.onSave() } }

    init {
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(progress)
            addView(saveButton)
            addView(exitButton)
        })
        setOnCancelListener { listener.onCancel() }
        setOnDismissListener { listener.onDismiss() }
    }

    /** Shows the dialog for the page's case; a restore result offers no save. */
    fun show(type: Int, restore: Boolean) {
        this.type = type
        progress.visibility = android.view.View.GONE
        saveButton.isEnabled = true
        exitButton.isEnabled = true
        saveButton.visibility = if (restore) android.view.View.GONE else android.view.View.VISIBLE
        show()
    }

    /** The save is running: the buttons go, the progress shows. */
    fun showProgress() {
        progress.visibility = android.view.View.VISIBLE
        saveButton.isEnabled = false
        exitButton.isEnabled = false
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity, type: Int, listener: Listener): BackPopup = BackPopup(activity, type, listener)
    }
}
