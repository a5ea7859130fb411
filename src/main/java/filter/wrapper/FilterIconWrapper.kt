/*
 * Holds one filter icon's display state; isSelected is the only mutable field, and the getters
 * just return the constructor values.
 */
package filter.wrapper

/**
 * filter icon wrapper
 */
data class FilterIconWrapper(
    val id: String,
    val showPicPath: String,
    var isSelected: Boolean,
    val isLock: Boolean,
    val status: Int,
    val isShowHd: Boolean,
    val showJudge: Boolean,
) {
    val iconId: String get() = id
    val locked: Boolean get() = isLock
    val showHd: Boolean get() = isShowHd
}
