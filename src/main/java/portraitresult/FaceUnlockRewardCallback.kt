package portraitresult

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity

/** Gift reward earned from the face unlock dialog: the pending stencil is unlocked. */
class FaceUnlockRewardCallback(private val activity: AiPortraitResultActivity, private val id: Int) : () -> Unit {
    override fun invoke() {
        activity.awaitingUnlock = true
        activity.applyUnlock(26, true)
        activity.dismissFaceUnlockDialog()
    }
}
