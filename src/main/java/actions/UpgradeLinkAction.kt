package actions

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity

/** The "upgrade" link under the share page's pro offer: the same purchase flow as the pro button. */
class UpgradeLinkAction(private val activity: NewResultShareActivity, private val id: Int) : () -> Unit {
    override fun invoke() {
        activity.proButton?.performClick()
    }
}
