package app.model

import app.pairs.StringPair

/**
 * One enhance run as stored in t_em: the upload, the request id, the server-side result pairs and
 * the downloaded result files, each for the main result and for the second ("triple") result.
 * The fields carry the column names; the screens and processors of several versions reach the
 * same fields under their own names, given below as aliases.
 */
class EnhanceTask(
    @JvmField var id: Long = 0L,
    @JvmField var beginTimestamp: Long = 0L,
    @JvmField var enhancerTypeCode: Int = 0,
    @JvmField var fileDirName: String? = null,
    @JvmField var uploadFilePath: String? = null,
    @JvmField var uploadS3Path: String? = null,
    @JvmField var processId: String? = null,
    @JvmField var resultS3Path: String? = null,
    @JvmField var resultFilePath: String? = null,
    @JvmField var resultFacePicS3PathPairList: ArrayList<StringPair> = ArrayList(),
    @JvmField var resultFacePicFilePathPairList: ArrayList<StringPair> = ArrayList(),
    @JvmField var tripleResultS3Path: String? = null,
    @JvmField var tripleResultFilePath: String? = null,
    @JvmField var tripleResultFacePicS3PathPairList: ArrayList<StringPair> = ArrayList(),
    @JvmField var tripleResultFacePicFilePathPairList: ArrayList<StringPair> = ArrayList(),
    @JvmField var processCode: Int = 1,
    bl_1: Long = 0L,
    bl_2: Long = 0L,
    bs_1: String? = null,
    bs_2: String? = null
) {
    @JvmField var backupLong1: Long = bl_1
    @JvmField var backupLong2: Long = bl_2
    @JvmField var backupString1: String? = bs_1
    @JvmField var backupString2: String? = bs_2

    var taskId: Long
        get() = id
        set(value) { id = value }
    var startTime: Long
        get() = beginTimestamp
        set(value) { beginTimestamp = value }
    var mode: Int
        get() = enhancerTypeCode
        set(value) { enhancerTypeCode = value }

    /** Processing state: 2 while the server works on it, 10 when the result files are stored. */
    @set:JvmName("putStatus")
    var status: Int
        get() = processCode
        set(value) { processCode = value }
    var state: Int
        get() = processCode
        set(value) { processCode = value }
    fun setStatus(value: Int) { processCode = value }

    // Folder name of the run, under which its result files are written.
    @get:JvmName("nameValue")
    var name: String
        get() = fileDirName ?: ""
        set(value) { fileDirName = value }
    fun getName(): String = fileDirName ?: ""
    var fileName: String
        get() = fileDirName ?: ""
        set(value) { fileDirName = value }
    val outputDir: String get() = fileDirName ?: ""
    val key: String get() = fileDirName ?: ""
    val model: String get() = fileDirName ?: ""

    // The local photo that is uploaded.
    var filePath: String
        get() = uploadFilePath ?: ""
        set(value) { uploadFilePath = value }
    val imagePath: String get() = uploadFilePath ?: ""
    val taskType: String get() = uploadFilePath ?: ""
    val originalPath: String get() = uploadFilePath ?: ""

    // Where the upload landed; the enhance request names it.
    var modelName: String
        get() = uploadS3Path ?: ""
        set(value) { uploadS3Path = value }
    val sourcePath: String get() = uploadS3Path ?: ""

    var outputUrl: String
        get() = processId ?: ""
        set(value) { processId = value }
    var requestId: String
        get() = processId ?: ""
        set(value) { processId = value }
    val statusUrl: String get() = processId ?: ""

    // Server-side result of the main run and its extra pairs.
    var path: String
        get() = resultS3Path ?: ""
        set(value) { resultS3Path = value }
    val queryParams: ArrayList<StringPair> get() = resultFacePicS3PathPairList

    // Server-side result of the second run.
    var host: String
        get() = tripleResultS3Path ?: ""
        set(value) { tripleResultS3Path = value }
    val params: ArrayList<StringPair> get() = tripleResultFacePicS3PathPairList

    // Downloaded result files of the main run.
    var title: String
        get() = resultFilePath ?: ""
        set(value) { resultFilePath = value }
    var firstResult: String
        get() = resultFilePath ?: ""
        set(value) { resultFilePath = value }
    var firstName: String
        get() = resultFilePath ?: ""
        set(value) { resultFilePath = value }
    var firstPath: String
        get() = resultFilePath ?: ""
        set(value) { resultFilePath = value }
    var resultUrl: String
        get() = resultFilePath ?: ""
        set(value) { resultFilePath = value }
    val enhancedPath: String get() = resultFilePath ?: ""
    var pairs: ArrayList<StringPair>
        get() = resultFacePicFilePathPairList
        set(value) { resultFacePicFilePathPairList = value }
    var items: ArrayList<StringPair>
        get() = resultFacePicFilePathPairList
        set(value) { resultFacePicFilePathPairList = value }
    var extras: ArrayList<StringPair>
        get() = resultFacePicFilePathPairList
        set(value) { resultFacePicFilePathPairList = value }
    var extraResults: ArrayList<StringPair>
        get() = resultFacePicFilePathPairList
        set(value) { resultFacePicFilePathPairList = value }
    val firstExtras: ArrayList<StringPair> get() = resultFacePicFilePathPairList
    val enhancedPairs: ArrayList<StringPair> get() = resultFacePicFilePathPairList

    // Downloaded result files of the second run.
    var secondPath: String
        get() = tripleResultFilePath ?: ""
        set(value) { tripleResultFilePath = value }
    val secondExtras: ArrayList<StringPair> get() = tripleResultFacePicFilePathPairList
    val degradePath: String get() = tripleResultFilePath ?: ""
    val degradePairs: ArrayList<StringPair> get() = tripleResultFacePicFilePathPairList
}
