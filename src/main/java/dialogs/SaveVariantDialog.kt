package dialogs

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.view.View

/** The save sheet of the save experiment's group C: an ad to save, or pro. */
class SaveVariantDialog(page: NewResultShowActivity, val listener: Listener) : ResultPageSheet(page) {
    interface Listener {
        fun onWatchAd()
        fun onPro()
        fun onDismiss()
    }

    override fun configure() {
        titleView?.setText(R.string.p15_save_title)
        exitButton?.visibility = View.GONE
    }

    override fun onWatchAdClicked() = listener.onWatchAd()
    override fun onProClicked() = listener.onPro()
    override fun onDismissed() = listener.onDismiss()
}
