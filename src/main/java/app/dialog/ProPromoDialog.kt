package app.dialog

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.device.setDebouncedClickListener
import app.iap.callbacks.ViewClickHandler
import app.sheet.BaseDialogController
import app.ui.misc.ClickAction
import listeners.TrialDialogListener

class ProPromoDialog(
    val hostActivity: BaseActivity,
    val listener: TrialDialogListener,
) : BaseDialogController(hostActivity) {
    var countView: AppCompatTextView? = null
    var restoreView: AppCompatTextView? = null
    var termsView: AppCompatTextView? = null

    override fun getLayoutId(): Int = R.layout.dialog_start_trial

    override fun bindContent(view: View) {
        countView = view.findViewById(R.id.view_count)
        restoreView = view.findViewById(R.id.tv_restore)
        termsView = view.findViewById(R.id.tv_terms)
        // The trial length is passed as the literal "3" into the format string, so the count is
        // not read from product data.
        countView?.text =
            hostActivity.getString(
                R.string.sub_normal_start_trial,
                "3",
            )
        restoreView?.setDebouncedClickListener(
            handler = ViewClickHandler(this@ProPromoDialog, 1),
        )
        termsView?.setDebouncedClickListener(
            handler = ClickAction(this@ProPromoDialog, 1),
        )
    }

    /**
     * A touch outside never dismisses this dialog. Closing goes through the restore or terms
     * handlers or other dialog paths.
     */
    override fun isCancelableOnTouchOutside(): Boolean = false
}
