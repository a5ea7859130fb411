package app.model

/** Builds a row read back from t_task_process; a NULL text column reads as "". */
fun TaskProcessModel(
    id: Long, taskType: Int, createTime: Long, videoType: String?, uid: String?, processStatus: Int,
    unPrepareFilesPath: String?, fileDirUUId: String?, uploadFilePath: String?, uploadS3Path: String?,
    s3ExpireTimestamp: Long, processId: String?, resultS3Path: String?, resultFilePath: String?,
    resultS3ExpireTime: Long, videoTime: Long, uploadFileTime: Long, submitFileTime: Long, dealTime: Long,
    downloadTime: Long, errorString: String?, backupLong1: Long, backupLong2: Long,
    backupString1: String?, backupString2: String?, backupString3: String?,
): TaskProcessModel = TaskProcessModel(
    id, taskType, createTime, videoType ?: "", uid ?: "", processStatus, unPrepareFilesPath ?: "",
    fileDirUUId ?: "", uploadFilePath ?: "", uploadS3Path ?: "", s3ExpireTimestamp, processId ?: "",
    resultS3Path ?: "", resultFilePath ?: "", resultS3ExpireTime, videoTime, uploadFileTime, submitFileTime,
    dealTime, downloadTime, errorString ?: "", backupLong1, backupLong2, backupString1 ?: "",
    backupString2 ?: "", backupString3 ?: "",
)
