/*
 * Model choice callback that passes the model and its two strings to the activity, then refreshes
 * the generate button state.
 */
package app.brarelor.callbacks

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import app.model2.BrareLorModelBean
import kotlin.Function3

class ModelSelectionCallback(
    private val activity: BrareLorActivity
) : Function3<BrareLorModelBean, String, String, Unit> {
    override fun invoke(m: BrareLorModelBean, r: String, ra: String) {
        activity.updateSelectModel(m, r, ra)
        activity.updateGenerateButton()
    }
}
