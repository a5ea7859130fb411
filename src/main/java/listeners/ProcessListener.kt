package listeners

import ai.photo.enhancer.photoclear.RMain
import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity
import android.content.Intent
import brarelor.ui.StatusDialog

/**
 * The unsaved-result dialog shown on back (mode 5): confirming leaves without saving, to the main
 * screen's tab 10 as a back press with a saved result does; cancelling keeps the page.
 */
class ProcessListener(private val activity: BrareLorResultActivity) : StatusDialog.ActionListener {
    override fun onConfirm() {
        val intent = Intent(activity, RMain::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("ei_ti", 10)
        activity.startActivity(intent)
    }
}
