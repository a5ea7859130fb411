package app.ui.misc

import ai.photo.enhancer.photoclear.pages.a_splash.guide.NewGuideCActivity

/** A posted step of a guide; kind 1 pages the guide back to its first page (step 0). */
class DelayedRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // A deferred step handed over as a function (the photo list's scroll after a submit).
            0 -> (target as () -> Any?).invoke()
            1 -> {
                val activity = target as NewGuideCActivity
                val pagerList = activity.pagerList
                // One page width back, as the other back steps do.
                pagerList?.smoothScrollBy(-pagerList.width, 0)
                activity.currentStep = 0
            }
        }
    }
}
