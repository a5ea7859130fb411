package guide

import ai.photo.enhancer.photoclear.pages.a_splash.guide.NewGuideCActivity

/**
 * Scrolls the guide pager forward one page and records the new step; the step is set even with
 * no list, so the state moves on without the scroll. [kind] 0 is the only target, the guide.
 */
private fun NewGuideCActivity.forwardTo(step: Int) {
    pagerList?.let { it.smoothScrollBy(it.width, 0) }
    currentStep = step
}

class SecondPageRunnable(private val activity: NewGuideCActivity, private val kind: Int) : Runnable {
    override fun run() = activity.forwardTo(1)
}

class ThirdPageRunnable(private val activity: NewGuideCActivity, private val kind: Int) : Runnable {
    override fun run() = activity.forwardTo(2)
}

class FourthPageRunnable(private val activity: NewGuideCActivity, private val kind: Int) : Runnable {
    override fun run() = activity.forwardTo(3)
}
