package app.model

/** The t_face_style_process row: the DAOs name it FaceStyleProcess. */
typealias FaceStyleProcess = FaceStyleProcessModel

/** Builds a row read back from t_face_style_process; a NULL text column that the model keeps non-null reads as "". */
fun FaceStyleProcess(
    processId: Long, processStatus: Int, gender: Int, styleListJsonArrayContent: String?,
    uploadImageJsonArrayContent: String?, resultJsonArrayContent: String?, requestId: String?, remoteDataEnd: Int,
    createTime: Long, newStatus: Int, styleCoverPath: String?, orderType: Int?,
    backupLong1: Long, backupLong2: Long, backupString2: String?, backupString3: String?,
): FaceStyleProcessModel = FaceStyleProcessModel(
    processId, processStatus, gender, styleListJsonArrayContent ?: "", uploadImageJsonArrayContent ?: "",
    resultJsonArrayContent, requestId, remoteDataEnd, createTime, newStatus, styleCoverPath, orderType,
    backupLong1, backupLong2, backupString2 ?: "", backupString3 ?: "",
)
