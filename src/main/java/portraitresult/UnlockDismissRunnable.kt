package portraitresult

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity

/** Closes the unlock dialog once the purchase page has opened over it. */
class UnlockDismissRunnable(private val activity: AiPortraitResultActivity, private val id: Int) : Runnable {
    override fun run() {
        activity.dismissUnlockDialog()
    }
}
