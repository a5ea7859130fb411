/*
 * Suspending wrapper that calls BrareLorActivity.fetchModelCosts for its activity, passing null as
 * the second argument.
 */
package app.brarelor.callbacks

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity

class FetchModelCostsContinuation(private val activity: BrareLorActivity
) {
    suspend fun invoke() {
        BrareLorActivity.fetchModelCosts(activity, null)
    }

}
