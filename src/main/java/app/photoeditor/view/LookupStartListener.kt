package app.photoeditor.view

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import ai.photo.enhancer.photoclear.restore.c_result.ResultAdapter

/**
 * Lazy value chosen by kind, with target cast to that kind's type: kind 2 is the restore result
 * screen's thumbnail list adapter, reporting to the screen itself.
 */
class LookupStartListener(private val target: Any?, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            2 -> {
                val activity = target as RestoreResultActivity
                ResultAdapter(activity, activity)
            }
            else -> null
        }
}
