package app.result.ui

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity
import android.view.View

/**
 * Click action picked by kind; kind 0 is the save pop-up's save button: the result page goes on
 * with its save, and the pop-up closes.
 */
class SaveButtonClickAction(private val target: Any, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            else -> {
                val dialog = target as ViewSaveDialog
                ResultShowBaseActivity.startSave(dialog.listener.activity, false)
                dialog.dismiss()
            }
        }
    }
}
