package dialogs

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.view.View

/** Asks before another photo is picked while the result is not saved: change it, or save first. */
class ChangeConfirmDialog(page: NewResultShowActivity, val listener: Listener) : ResultPageSheet(page) {
    /** The page's hook for this sheet; the sheet itself calls the page. */
    interface Listener

    override fun configure() {
        titleView?.setText(R.string.p15_change_title)
        proButton?.setText(R.string.p15_save)
        exitButton?.setText(R.string.p15_change)
        watchAdButton?.visibility = View.GONE
    }

    override fun onProClicked() {
        notifyDismiss = false
        dismiss()
        page.onSaveClick(false)
    }

    override fun onExitClicked() {
        notifyDismiss = false
        dismiss()
        page.openPhotoList(300)
    }
}
