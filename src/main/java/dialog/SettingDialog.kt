package dialog

import ai.photo.enhancer.photoclear.pages.b_main.SettingActivity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import setting.SettingDialogCallback

/**
 * The settings screen's refer-app dialog (opened by ClickHandlerFunction kind 1): it shows its
 * progress until the screen's work ends and hides it (ActionFunction0 kind 1).
 */
class SettingDialog(val activity: SettingActivity, val callback: SettingDialogCallback) : Dialog(activity) {

    var progressView: View? = null

    /** The progress view under the name the feedback-row handler uses. */
    val emptyView: View? get() = progressView

    fun dismissDialog() = dismiss()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val progress = ProgressBar(context)
        progressView = progress
        setContentView(progress)
    }
}
