package dimens

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity

/**
 * Lazy dimension chosen by kind, with target cast to that kind's type: kind 4 is the width of one
 * thumbnail in the restore result list, as its item layout draws it.
 */
class DimensionSupplier(private val target: Any?, private val kind: Int) : () -> Int {
    override fun invoke(): Int =
        when (kind) {
            4 -> (target as RestoreResultActivity).resources.getDimensionPixelSize(R.dimen.dp_48)
            else -> 0
        }
}
