package app.result.ui

import android.view.View

/**
 * Click listener of [QuitAdDialog]; [kind] 0 is the title line, which declines the offer: the
 * dialog closes and its listener hears the rejection.
 */
class QuitAdClickListener(private val dialog: QuitAdDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                dialog.dismiss()
                dialog.listener.onReject()
            }
        }
    }
}
