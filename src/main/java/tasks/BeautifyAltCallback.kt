package tasks

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import app.model.BeautifyModel

/** Makes the second beautify result of [model]. */
class BeautifyAltCallback(private val kind: Int, private val activity: NewResultShowActivity, private val model: BeautifyModel) : Runnable {
    override fun run() = activity.openBeautifyProcess(model)
}
