/*
 * Shows a confirm-to-exit dialog at 0.872 of the width. Cancel just dismisses it. Done hands the
 * dialog and its exit_done view to ResultCallback with the value 3, which then acts on the running
 * process.
 */
package app.dialog3

import ai.photo.enhancer.photoclear.R

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.device.setDebouncedClickListener
import app.sheet.BaseDialogController
import process.ProcessHolder
import callbacks2.ResultCallback

internal class
ExitDialog(activity: FragmentActivity) : BaseDialogController(activity) {

    override fun getWidthRatio(): Float = 0.872f

    override fun getLayoutId(): Int  = R.layout.dialog_exit


    override fun bindContent(content: View) {

        content.findViewById<View>(R.id.exit_cancel)
            .setDebouncedClickListener { dismiss() }

        content.findViewById<View>(R.id.exit_done)
            .setDebouncedClickListener { goDone() }
    }

    /** The done button gives up the running AI video process (ResultCallback's confirm branch). */
    fun goDone() {
        // If contentView is null, or it has no exit_done view, the callback receives null instead
        // of the button.
        ResultCallback(this, 3).invoke(contentView?.findViewById<View>(R.id.exit_done))
    }

    var content: ProcessHolder? = null

}
