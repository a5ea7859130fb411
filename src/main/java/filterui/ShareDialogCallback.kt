/*
 * Adapts UpgradeDialog events for the result page. A click opens the main page, closing runs the
 * optional onDone callback, and the other two events are ignored.
 */
package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import app.purchase.UpgradeDialog

class ShareDialogCallback(
    private val activity: FilterResultActivity,
    private val onDone: (() -> Unit)?
) : UpgradeDialog.UpgradeDialogListener {

    override fun onClick() {
        activity.openMainPage()
    }

    override fun onClose() {
        onDone?.invoke()
    }

    override fun onClickAll() = Unit
    override fun onResult(result: Boolean) = Unit
}
