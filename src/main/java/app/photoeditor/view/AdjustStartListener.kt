package app.photoeditor.view

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity

/**
 * Lazy value chosen by kind, with target cast to that kind's type: kind 2 is the begin timestamp
 * of the restore data that the result screen was opened for (0 when the extra is missing).
 */
class AdjustStartListener(private val target: Any?, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            2 -> (target as RestoreResultActivity).intent.getLongExtra("edl_l_t", 0L)
            else -> null
        }
}
