/*
 * Immutable record of one avatar queue entry's display paths, status flags and process counts,
 * with data-class equality, copy and destructuring.
 */
package app.avatar3

data class AvatarQueueData(
    val showTypeId: Int,
    val processId: Long,
    val gender: Int,
    val styleCoverPath: String?,
    val middlePathList: List<String>,
    val endPathList: List<String>,
    val desc: String,
    val canShowNew: Boolean,
    val status: Int,
    val resetLottieStatus: Int,
    val processCount: Int,
    val maxProcessCount: Int,
    val isAllExpired: Boolean,
    val isTimeExpired: Boolean
)
