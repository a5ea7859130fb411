package app.common

import app.adapter.VideoSelectFragment
import app.enhancer.data.SecondaryDataRepo

/**
 * Initializer of a fragment's lazy value; [kind] 2 is the video picker's task store (the stored HD
 * video tasks that a pick clears and adds to), null without a context.
 */
class FragmentLazyInit(private val fragment: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        2 -> (fragment as VideoSelectFragment).context?.let { SecondaryDataRepo(it) }
        else -> null
    }
}
