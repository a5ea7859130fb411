package app.result.ui

import android.view.View

/** The stencil result sheet's close button; [kind] 0 is the only one the sheet uses. */
class StencilCloseClickHandler(private val dialog: StencilResultDialog, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
