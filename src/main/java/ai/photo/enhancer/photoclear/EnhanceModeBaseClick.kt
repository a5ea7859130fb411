/*
 * The 1x tab drops a high type to its base and redraws the matching result; a base type is left as
 * it is.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import app.album.ui.ProcessTypes as ProductTypes
import ai.photo.enhancer.photoclear.newprogress.d_result.isEnhanceHigh
import ai.photo.enhancer.photoclear.newprogress.d_result.isRepairHigh
import ai.photo.enhancer.photoclear.newprogress.d_result.isRepairFamily
import ai.photo.enhancer.photoclear.newprogress.d_result.toBase
import android.view.View

/** The 1x tab: shows the base result. */
class EnhanceModeBaseClick(private val activity: ResultEditActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val type = activity.currentType
        // Only high types change, so tapping 1x while already on a base type does nothing.
        if (ProductTypes.isEnhanceHigh(type) || ProductTypes.isRepairHigh(type)) {
            activity.currentType = ProductTypes.toBase(type)
            // The branch reads the old type: repair types refresh the repair result, every other
            // type refreshes the enhance one.
            if (ProductTypes.isRepairFamily(type)) activity.refreshRepairResult() else activity.refreshEnhanceResult()
        }
    }
}
