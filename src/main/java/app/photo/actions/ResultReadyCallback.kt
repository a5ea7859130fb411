/*
 * Marks the result screen as ready when the callback fires. It hides the progress view, sets
 * resultReady, and then continues unless the global skip flag is set.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import app.callback.BooleanCallback
import state.AppState

class ResultReadyCallback(private val activity: NewResultShareActivity) : BooleanCallback {

    override fun onResult(flag: Boolean?) {
        activity.progressView?.visibility = 8
        activity.resultReady = true
        // The skip flag is consumed: one result is skipped, and the flag is reset so the next one
        // continues.
        if (!AppState.skipNextResult) {
            activity.continueAfterResult()
        } else {
            AppState.skipNextResult = false
        }
    }
}
