package app.common

import app.adapter.VideoSelectFragment

/**
 * Initializer of a fragment's lazy value; [kind] 2 is the video picker's view model (the one the
 * page's observers are bound to).
 */
class FragmentLazyInit(private val fragment: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        2 -> (fragment as VideoSelectFragment).viewModel
        else -> null
    }
}
