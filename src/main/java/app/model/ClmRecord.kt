package app.model

/**
 * One colorize run as stored in t_clm: the upload, the request id and the result. The fields
 * carry the column names; the processors of several versions reach them under their own names,
 * given below as aliases.
 */
class ClmRecord(
    @JvmField var id: Long = 0L,
    @JvmField var beginTimestamp: Long = 0L,
    @JvmField var fileDirName: String? = null,
    @JvmField var uploadFilePath: String? = null,
    @JvmField var uploadS3Path: String? = null,
    @JvmField var resultS3Path: String? = null,
    @JvmField var resultFilePath: String? = null,
    @JvmField var processId: String? = null,
    @JvmField var processCode: Int = 1,
    @JvmField var backupLong1: Long = 0L,
    @JvmField var backupLong2: Long = 0L,
    @JvmField var backupString1: String? = null,
    @JvmField var backupString2: String? = null
) {
    var modelId: Long
        get() = id
        set(value) { id = value }
    var startTime: Long
        get() = beginTimestamp
        set(value) { beginTimestamp = value }

    /** Processing state: 2 while the server works on it, 10 when the result is stored. */
    var state: Int
        get() = processCode
        set(value) { processCode = value }
    var status: Int
        get() = processCode
        set(value) { processCode = value }

    // Folder name of the run.
    var name: String
        get() = fileDirName ?: ""
        set(value) { fileDirName = value }
    var taskId: String
        get() = fileDirName ?: ""
        set(value) { fileDirName = value }

    // The local photo that is uploaded.
    var path: String
        get() = uploadFilePath ?: ""
        set(value) { uploadFilePath = value }
    var outputPath: String
        get() = uploadFilePath ?: ""
        set(value) { uploadFilePath = value }
    fun getImagePath(): String? = uploadFilePath

    var resultPath: String
        get() = resultS3Path ?: ""
        set(value) { resultS3Path = value }

    // The colorized file on the device.
    var resultText: String
        get() = resultFilePath ?: ""
        set(value) { resultFilePath = value }
    var statusText: String
        get() = resultFilePath ?: ""
        set(value) { resultFilePath = value }
}
