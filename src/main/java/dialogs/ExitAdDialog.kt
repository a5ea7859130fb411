package dialogs

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.view.View

/**
 * Asks before the unsaved result is left, with room for a native ad ([nativeAd]; none ever loads
 * here): save, or leave.
 */
class ExitAdDialog(page: NewResultShowActivity, val listener: Listener) : ResultPageSheet(page) {
    interface Listener {
        fun onSave()
        fun onExit()
    }

    var nativeAd: Any? = null

    override fun configure() {
        titleView?.setText(R.string.p15_exit_title)
        proButton?.setText(R.string.p15_save)
        watchAdButton?.visibility = View.GONE
    }

    override fun onProClicked() {
        dismiss()
        listener.onSave()
    }

    override fun onExitClicked() {
        dismiss()
        listener.onExit()
    }
}
