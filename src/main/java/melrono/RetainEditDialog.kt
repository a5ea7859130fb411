/*
 * Dialog controller for PhotoEditActivity that inflates dialog_retain_edit. It wires tv_discard to
 * RetainEditClickListener, which sets the holder's flag and logs analytics, and tv_action to a
 * ClickHandler. Either button is skipped if its view is absent, and every dismissal runs a
 * MultiActionRunner built with this dialog.
 */
package melrono

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.view.View
import app.sheet.BaseDialogController
import app.ui.action.MultiActionRunner
import app.ui.clicklisteners.ClickHandler
import app.editfilter.PhotoEditFlagHolder

class RetainEditDialog(context: PhotoEditActivity, callback: PhotoEditFlagHolder) :
    BaseDialogController(context) {
    val callback: PhotoEditFlagHolder = callback


    override fun getLayoutId(): Int {
        return R.layout.dialog_retain_edit
    }

    override fun bindContent(view: View) {
        val discardView = view.findViewById<View?>(R.id.tv_discard)
        if (discardView != null) {
            discardView.setOnClickListener(RetainEditClickListener(this))
        }
        val actionView = view.findViewById<View?>(R.id.tv_action)
        if (actionView != null) {
            actionView.setOnClickListener(ClickHandler(this, 1))
        }
        addDismissListener { MultiActionRunner(this, 5)() }
    }
}
