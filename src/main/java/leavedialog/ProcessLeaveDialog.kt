package leavedialog

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import app.model2.FilterStencilData

/**
 * The leave (retain) flow of the filter result page: a style picked from the retain dialog ends
 * the leave flow, so the page stays and shows that style; [next] displays it.
 */
object ProcessLeaveDialog {
    @JvmStatic
    fun show(activity: FilterResultActivity, model: FilterStencilData, next: () -> Unit) {
        if (activity.isFinishing || activity.isDestroyed) return
        next()
    }
}
