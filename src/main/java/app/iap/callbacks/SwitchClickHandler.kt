/*
 * Handles a yearly-plan click on the F4 page: it logs the click, selects the tapped view as the
 * plan and turns the custom switch off, skipping the switch when it is null.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.RCustomSwitch
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapF4Activity
import android.view.View

/**
 * 切换点击处理器
 */
class SwitchClickHandler(
    private val `this$0`: IapF4Activity,
    private val `$it`: RCustomSwitch?
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        IapActivity.logYearClick()
        `this$0`.selectPlan(view, true)
        `$it`?.setChecked(false, true, false)
    }
}
