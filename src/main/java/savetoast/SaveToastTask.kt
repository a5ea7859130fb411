package savetoast

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import app.avatar.repo.RatePromptManager

/** Some seconds after the saved toast: the "do you like it" prompt, when one may show. */
class SaveToastTask(private val activity: NewResultShowActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        RatePromptManager.getInstance(activity).check(activity, null)
    }
}
