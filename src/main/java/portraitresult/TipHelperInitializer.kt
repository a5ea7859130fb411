/*
 * A factory the portrait result page invokes for its compare-tip helper, built over the given
 * activity.
 */
package portraitresult

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.FaceTipHelper

/** Builds the portrait result's compare-tip helper. */
class TipHelperInitializer(private val activity: AiPortraitResultActivity, private val id: Int) : () -> FaceTipHelper {
    /**
     * Each call constructs a new helper.
     */
    override fun invoke(): FaceTipHelper = FaceTipHelper(activity)
}
