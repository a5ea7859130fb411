package app.model

/**
 * 修复存储对象
 * @property id Long
 * @property beginTimestamp Long 修复开始时间
 * @property fileDirName String 文件夹名字
 * @property resultData ArrayList<RestoreResultModel> 结果集
 * @property backupLong1 Long
 * @property backupLong2 Long
 * @property backupString1 String
 * @property backupString2 String
 */
data class RestoreModel @JvmOverloads constructor(
    var id: Long = 0L,

    var beginTimestamp: Long = 0L,
    var fileDirName: String = "",
    val resultData: ArrayList<RestoreResultModel> = ArrayList<RestoreResultModel>(),

    val backupLong1: Long = 0L,
    val backupLong2: Long = 0L,
    val backupString1: String = "",
    val backupString2: String = ""
) {

    /**
     * Keeps at most the 8 newest results: when 8 are held, the oldest (index 0) is dropped before
     * appending, so a 9th add leaves results 2 through 9.
     */
    /** When the run began, under the name the process screen uses. */
    var createTime: Long
        get() = beginTimestamp
        set(value) { beginTimestamp = value }

    /** When the run began, under the name the process screen's exit (ResultExitRunnable) reads. */
    val timestamp: Long get() = beginTimestamp

    /** The run's task id, which also names its folder. */
    var taskId: String
        get() = fileDirName
        set(value) { fileDirName = value }

    fun addResult(result: RestoreResultModel) {
        if (resultData.size >= 8) {
            resultData.removeAt(0)
        }
        resultData.add(result)
    }
}
