package app.ads3

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity

/**
 * Posted by AdDisplayer after its delay: loads the paywall full-screen ad for [activity] unless a
 * loaded one is waiting; [force] loads again even then.
 */
class IapFullTimeoutRunnable(
    private val force: Boolean,
    private val ad: IapFullAAd,
    private val activity: BaseActivity
) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        if (force || !ad.isReady()) ad.load(activity, null)
    }
}
