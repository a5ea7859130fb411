/*
 * Routes PageHost events into the entrance activity: dismiss tries the next dialog, and confirm
 * runs the home fragment's check.
 */
package ai.photo.enhancer.photoclear

internal class EntranceCallbacksImpl(
    private val activity: EntranceMainActivity
) : EntranceMainActivity.PageHost {

    override fun onDismiss() {
        activity.tryShowDialog()
    }

    override fun onConfirm() {
        activity.homeFragment?.checkDalnoVel()
    }

    override fun getCurrentJob() = activity.iapController.currentJob
}
