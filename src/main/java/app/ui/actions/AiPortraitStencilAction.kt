package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import app.helper.StencilConfigHelper
import app.model.AiPortraitModel
import app.model.StencilModel
import app.process2.LaunchProcessAction

/**
 * Called when a stencil is picked on the AI Portrait result page; the launch runs unless the helper takes over.
 */
class AiPortraitStencilAction(
    val activity: AiPortraitResultActivity,
    val position: Int
) : Function2<AiPortraitModel, StencilModel, Unit> {

    /**
     * LaunchProcessAction is built before the helper check, so it captures hasShownTip as it
     * stands at click time, not after the helper runs.
     */
    override fun invoke(model: AiPortraitModel, stencil: StencilModel) {
        val launchAction = LaunchProcessAction(activity, model, activity.guideShown.value, position, stencil)

        // Returns true when the helper shows the stencil itself; in that case the launch is
        // skipped entirely.
        if (!StencilConfigHelper.showStencilIfEligible(activity)) {
            launchAction()
        }
    }
}
