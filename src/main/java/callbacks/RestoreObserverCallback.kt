package callbacks

import ai.photo.enhancer.photoclear.avatar.a_select.SelectActivity
import app.model2.AvatarConfigModel

/**
 * Finishes a screen's restore once the value it waits for arrives; kind picks the screen.
 */
class RestoreObserverCallback(private val target: Any, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // The avatar style config arrived after SelectActivity was rebuilt: restored style ids
        // that the config no longer offers are dropped from the selection.
        1 -> {
            val config = p1 as AvatarConfigModel?
            if (config != null) {
                (target as SelectActivity).viewModel?.selectedList?.retainAll { it in config.stylePool.keys }
            }
            Unit
        }
        else -> Unit
    }
}
