package app.model

/**
 * Immutable record of one cartoon job with an S3 path and local file path for each of the three
 * styles; processCode defaults to 1. Changes need copy().
 */
data class CartoonModel(
    val id: Long = 0L, //数据库id
    val beginTimestamp: Long = 0L, //图片开始处理时间戳
    val fileDirName: String = "", //数据存储文件夹名称
    val uploadFilePath: String = "", //上传文件所在路径
    val uploadS3Path: String = "", //上传文件S3路径
    val processId: String = "", //生成流程id
    val result3DToonS3Path: String = "", //生成结果S3路径 3DToon
    val result3DToonFilePath: String = "", //生成结果文件路径 3DToon
    val resultCharmS3Path: String = "", //生成结果S3路径 萌萌
    val resultCharmFilePath: String = "", //生成结果文件路径 萌萌
    val resultSmileS3Path: String = "", //生成结果S3路径 微笑
    val resultSmileFilePath: String = "", //生成结果文件路径 微笑
    val processCode: Int = 1, //生成状态码
    val backupLong1: Long = 0L, // 预留字段
    val backupLong2: Long = 0L, // 预留字段
    val backupString1: String = "", // 预留字段
    val backupString2: String = "", // 预留字段
)
