package app.model

/**
 * Builds a row read back from t_hpm under its column names; a NULL text column reads as "", except
 * stencilIdArrayString, which may stay null.
 */
fun HistoryPhotoModel(
    id: Long, imgType: Int, imgPath: String?, cropPath: String?, isFromAiFace: Int,
    stencilIdArrayString: String?, saveTime: Long, boundingBox: String?, cropImgMd5: String?, isDelete: Int,
    bl_1: Long, bl_2: Long, bs_1: String?, bs_2: String?,
): HistoryPhotoModel = HistoryPhotoModel(
    id, imgType, imgPath ?: "", cropPath ?: "", isFromAiFace, stencilIdArrayString, saveTime,
    boundingBox ?: "", cropImgMd5 ?: "", isDelete, bl_1, bl_2, bs_1 ?: "", bs_2 ?: "",
)
