package app.home

/**
 * Holds a fixed reference to the fragment.
 */
class FragmentRef {
    val f: HomeFragment

    constructor(f: HomeFragment) {
        this.f = f
    }

    /** A face-template row item was tapped: the home opens its tool (HomeCallback.onToolAction). */
    fun onItemClick(item: AiToolsEntity) = f.onToolAction(item.toolsType)
}
