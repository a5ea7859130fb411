/*
 * Holds one avatar result: its ids, image URLs and saved and reported flags.
 */
package app.avatar.model

data class AvatarResultModel(
    val mapId: Long?,
    val tagId: String,
    val pathUrl: String?,
    val sourcePathUrl: String?,
    val isSavedToLocal: Boolean,
    val isReported: Boolean
)
