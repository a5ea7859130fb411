package app.dialog

import ai.photo.enhancer.photoclear.R
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.functional.ExitDialogHolder
import app.iap.callbacks.ExitConfirmListener
import app.sheet.BaseDialogController

/**
 * Asks a user leaving the renewal offer whether to take it after all. The confirm button reports
 * the choice to listener and closes the dialog; what follows is up to the dismiss action the
 * caller sets. showCallback runs once the dialog is on screen.
 */
class ExitDialog(
    activity: FragmentActivity,
    val listener: ExitConfirmListener
) : BaseDialogController(activity) {
    override val activity: FragmentActivity = activity
    var showCallback: ExitDialogHolder? = null

    override fun getLayoutId(): Int = R.layout.dialog_upgrade

    override fun bindContent(view: View) {
        view.findViewById<AppCompatTextView>(R.id.title)?.text = activity.getString(R.string.renew_exit_title)
        view.findViewById<AppCompatTextView>(R.id.desc3)?.text = activity.getString(R.string.renew_exit_desc)
        val confirmView: AppCompatTextView? = view.findViewById(R.id.tips)
        confirmView?.text = activity.getString(R.string.renew_exit_confirm)
        confirmView?.setOnClickListener {
            listener.invoke()
            dismiss()
        }
        view.findViewById<View>(R.id.tips2)?.setOnClickListener { dismiss() }
        runWhenShown { showCallback?.run() }
    }
}
