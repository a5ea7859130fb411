/*
 * Holds one saved history photo record as an immutable value.
 */
package app.model

/**
 * Every field is required, and only stencilIdArrayString may be null.
 */
data class HistoryPhotoModel(
    val id: Long,
    val imgType: Int,
    val imgPath: String,
    val cropPath: String,
    val isFromAiFace: Int,
    val stencilIdArrayString: String?,
    val saveTime: Long,
    val boundingBox: String,
    val cropImgMd5: String,
    val isDelete: Int,
    val backupLong1: Long,
    val backupLong2: Long,
    val backupString2: String,
    val backupString3: String
)
