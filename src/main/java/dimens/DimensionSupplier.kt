package dimens

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import android.view.View

/**
 * Lazy dimension chosen by kind, with target cast to that kind's type: kind 1 is the largest
 * process icon of a home bottom bar item (target its item view), kind 4 is the width of one
 * thumbnail in the restore result list, as its item layout draws it.
 */
class DimensionSupplier(private val target: Any?, private val kind: Int) : () -> Int {
    override fun invoke(): Int =
        when (kind) {
            1 -> (target as View).resources.getDimensionPixelSize(R.dimen.dp_36)
            4 -> (target as RestoreResultActivity).resources.getDimensionPixelSize(R.dimen.dp_48)
            else -> 0
        }
}
