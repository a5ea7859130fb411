package resultui

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import app.model.EnhancerModel

/** Makes the second enhance result of [model] (the process screen's second mode). */
class EnhanceAltCallback(private val activity: NewResultShowActivity, private val model: EnhancerModel) : Runnable {
    override fun run() = activity.openEnhanceProcess(model)
}
