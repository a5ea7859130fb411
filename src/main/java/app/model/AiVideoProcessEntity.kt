package app.model

/** The t_ai_video_process row: the DAOs name it AiVideoProcessEntity. */
typealias AiVideoProcessEntity = AiVideoProcessModel

/** Builds a row read back from t_ai_video_process; a NULL text column reads as "". */
fun AiVideoProcessEntity(
    id: Long, createTime: Long, videoType: String?, uid: String?, processStatus: Int,
    unPrepareFilesPath: String?, fileDirName: String?, uploadFilePath: String?, uploadS3Path: String?,
    s3ExpireTimestamp: Long, processId: String?, resultS3Path: String?, resultFilePath: String?,
    backupLong1: Long, backupLong2: Long, backupString1: String?, backupString2: String?, backupString3: String?,
): AiVideoProcessModel = AiVideoProcessModel(
    id, createTime, videoType ?: "", uid ?: "", processStatus, unPrepareFilesPath ?: "", fileDirName ?: "",
    uploadFilePath ?: "", uploadS3Path ?: "", s3ExpireTimestamp, processId ?: "", resultS3Path ?: "",
    resultFilePath ?: "", backupLong1, backupLong2, backupString1 ?: "", backupString2 ?: "", backupString3 ?: "",
)
