package brarelor.process

data class BrareLorProcessModel(
    // 请求唯一标识
    val id: Int,
    // 业务唯一标识
    val uuid: String,
    // 处理目录名称
    val processDirName: String,
    // 输入图片列表
    val inputImages: ArrayList<BrareLorInputImage>,
    // 提示词
    val prompt: String,
    // 模型ID
    val modelId: Int,
    // 模型名称
    val modelName: String,
    // 分辨率
    val resolution: String,
    // 宽高比
    val ratio: String,
    // 消耗积分
    val costs: Int,
    // 预处理后的文件路径
    val preparedFilePaths: List<String>,
    // 上传到S3的路径
    val uploadS3Paths: List<String>,
    // 处理ID
    val processId: String?,
    // 请求时间
    val requestTime: Long?,
    // 结果S3路径
    val resultS3Path: String?,
    // 结果签名URL
    val resultSignUrl: String?,
    // 结果本地路径
    val resultLocalPath: String?,
    // 开始时间戳
    val beginTimestamp: Long,
    // 是否成功
    val isSuccess: Boolean,
    // 是否恢复循环
    val isResumedLoop: Boolean,
) {
    /**
     * Returns a new list of only the images the user supplied, dropping presets; inputImages
     * itself is left unchanged.
     */
    fun getNonPresetImages(): ArrayList<BrareLorInputImage> {
        return inputImages.filter { !it.isPreset }.toCollection(ArrayList())
    }
}
