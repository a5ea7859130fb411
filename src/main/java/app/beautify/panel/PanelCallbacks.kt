package app.beautify.panel

import android.app.Activity
import app.photo.actions.MixedActionTask

/**
 * Callbacks implemented by the host of an edit panel.
 */
interface PanelCallbacks {


    /**
     * Returns a Boolean for the given task.
     */
    fun handlePermission(task: MixedActionTask): Boolean

    fun showToast(message: String)

    fun showDialog(content: String)

    fun getActivity(): Activity

    /**
     * valueRange is a pair of Int bounds.
     */
    fun updateRange(valueRange: Pair<Int, Int>, isCut: Boolean, isCam: Boolean)

    /** Opens the purchase entry for a (tool, face) pair; the same call as updateRange. */
    fun openProPage(valueRange: Pair<Int, Int>, isCut: Boolean, isCam: Boolean) = updateRange(valueRange, isCut, isCam)

    fun onCancel()

    /** The panel's close button: the same as cancelling the edit. */
    fun onClose() = onCancel()

    fun onConfirm()

    /** The retouch edit was applied; autoUsed tells whether auto beautify was on for any face. */
    fun onRetouchApplied(autoUsed: Boolean, summary: state.EditSummary)

}
