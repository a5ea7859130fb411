package helpers

import ai.photo.enhancer.photoclear.view.SimpleAutoBeautifyLoadingView

/** Places the loading block at tbRatio of the view's measured height. */
class VerticalPercentRunnable(
    private val view: SimpleAutoBeautifyLoadingView,
    private val tbRatio: Float
) : Runnable {
    override fun run() {
        view.setLoadingMarginTop((view.height * tbRatio).toInt())
    }
}
