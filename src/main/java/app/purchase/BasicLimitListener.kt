/*
 * Adapts the dialog listener so that clicking all reports the purchase as blocked, and ignores
 * every other callback.
 */
package app.purchase

class BasicLimitListener(
    private val listener: PurchaseManager.PurchaseListener
) : UpgradeDialog.UpgradeDialogListener {

    override fun onClickAll() {
        listener.onBlocked()
    }

    override fun onResult(result: Boolean) {
    }

    override fun onClose() {
    }

    override fun onClick() {
    }
}
