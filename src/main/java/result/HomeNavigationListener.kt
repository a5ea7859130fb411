/*
 * Handles a status dialog on the result screen: cancelling starts the home activity with an extra
 * value attached, and confirming hands off to the activity's own confirm handler.
 */
package result

import ai.photo.enhancer.photoclear.RMain
import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity
import brarelor.ui.StatusDialog
import android.content.Intent

class HomeNavigationListener(private val activity: BrareLorResultActivity) : StatusDialog.ActionListener {
    override fun onCancel() {
        val intent = Intent(activity, RMain::class.java)
        // Clear the back stack above the home screen
        intent.addFlags(67108864)
        intent.putExtra("ei_ti", 10)
        activity.startActivity(intent)
    }

    override fun onConfirm() {
        activity.handleConfirm()
    }
}
