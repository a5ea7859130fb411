/*
 * The 3x tab hands any base type to switchToHighMode; a type that is already high is ignored, so
 * repeated taps start nothing.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import app.album.ui.ProcessTypes as ProductTypes
import ai.photo.enhancer.photoclear.newprogress.d_result.isEnhanceHigh
import ai.photo.enhancer.photoclear.newprogress.d_result.isRepairHigh
import android.view.View

/** The 3x tab: shows the high result (made or bought first when missing). */
class EnhanceModeHighClick(private val activity: ResultEditActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val type = activity.currentType
        // Both high checks must fail, so either enhance-high or repair-high counts as already 3x.
        if (!ProductTypes.isEnhanceHigh(type) && !ProductTypes.isRepairHigh(type)) {
            activity.switchToHighMode(true)
        }
    }
}
