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
)
