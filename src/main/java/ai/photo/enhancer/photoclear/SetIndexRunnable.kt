package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.view.LineIndicator

/** Moves the indicator to index once the view has been laid out. */
class SetIndexRunnable(private val view: LineIndicator, private val index: Int) : Runnable {
    override fun run() {
        view.setIndex(index)
    }
}
