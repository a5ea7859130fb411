package refresh

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity

/** After an edit the compare line starts in the middle again. */
class CompareRefreshTask(private val activity: NewResultShowActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.getCompareView()?.resetSlide(true)
    }
}
