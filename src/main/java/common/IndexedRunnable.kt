package common

import ai.photo.enhancer.photoclear.pages.a_splash.guide.NewGuideActivity

/** Posted by NewGuideActivity once its text view is laid out (kind 9): the first page's text slides in. */
class IndexedRunnable(private val activity: NewGuideActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (!activity.isFinishing) activity.animateTextIn()
    }
}
