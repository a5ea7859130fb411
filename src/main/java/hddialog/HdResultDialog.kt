package hddialog

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.video.d_result.AiVideoResultBActivity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.device.setDebouncedClickListener
import app.sheet.BaseDialogController
import app.ui.action.ActivityFlagHolder
import callbacks2.ResultCallback

/**
 * The HD-video offer of the AI video result page. Free users ([showFreeUI]) get the trial wording
 * when the yearly trial offer exists ([hasYearlyOffer]); the continue button is ResultCallback
 * kind 0, which reads [callback] (the page and whether it opens the purchase page).
 */
class HdResultDialog(
    override val activity: AiVideoResultBActivity,
    val showFreeUI: Boolean,
    val hasYearlyOffer: Boolean,
    val callback: ActivityFlagHolder,
) : BaseDialogController(activity) {

    override fun getLayoutId(): Int = R.layout.dialog_hd_result

    override fun bindContent(view: View) {
        view.findViewById<View>(R.id.iv_close)?.setDebouncedClickListener { dismiss() }
        val continueButton = view.findViewById<AppCompatTextView>(R.id.btn_continue) ?: return
        continueButton.setText(if (showFreeUI && hasYearlyOffer) R.string.start_free_trial_get_pro_now else R.string.btn_continue)
        continueButton.setDebouncedClickListener { ResultCallback(this, 0).invoke(it) }
    }

    /** The page's clean-up actions, run when the page is destroyed (see addDismissListener). */
    @JvmName("addDismissRunner")
    fun addDismissListener(action: () -> Any?) = super.addDismissListener { action() }
}
