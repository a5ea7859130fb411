package app.model

/**
 * Mutable record of one beautify job; the triple fields hold the three-in-one result separately
 * from the single result. processCode starts at 1, not 0.
 */
data class BeautifyModel(
    var id: Long = 0L, //数据库id
    var beginTimestamp: Long = 0L, //图片开始处理时间戳
    var fileDirName: String = "", //数据存储文件夹名称
    var uploadFilePath: String = "", //上传文件所在路径
    var uploadS3Path: String = "", //上传文件S3路径
    var resultS3Path: String = "", //生成结果S3路径
    var resultFilePath: String = "", //生成结果文件路径
    var editedFilePath: String = "", //编辑后的结果文件路径
    var tripleResultS3Path: String = "", //生成结果S3路径（三连图使用）
    var tripleResultFilePath: String = "", //生成结果文件路径（三连图使用）
    var tripleEditedFilePath: String = "", //生成结果文件路径（编辑三连图使用）
    var processId: String = "", //生成流程id
    var processCode: Int = 1, //生成状态码
    val backupLong1: Long = 0L, // 预留字段
    val backupLong2: Long = 0L, // 预留字段
    val backupString1: String = "", // 预留字段
    val backupString2: String = "", // 预留字段
) {
    /** The photo the run started from, as the process screen names it. */
    val originPath: String get() = uploadFilePath
    // The enhance result page's names for the result, the second result and their edited copies.
    val resultPath: String get() = resultFilePath
    val altResultPath: String get() = tripleResultFilePath
    var editedResultPath: String get() = editedFilePath; set(value) { editedFilePath = value }
    var editedAltResultPath: String get() = tripleEditedFilePath; set(value) { tripleEditedFilePath = value }
}
