package preview

import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity
import ai.photo.enhancer.photoclear.view.GestureImageView
import app.model.BrareLorResultModel

/**
 * Posted to the BrareLor result's zoom view once it is laid out: the result picture is shown
 * fitted to the view (the view's size is only known after layout).
 */
class PreviewRunnable(
    private val view: GestureImageView,
    private val model: BrareLorResultModel,
    private val activity: BrareLorResultActivity,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        view.setImageFromFile(model.resultFilePath, true, null)
    }
}
