/*
 * Plain data holder pairing a start timestamp and folder name with a list of results of any type;
 * only id is reassignable.
 */
package app.model

data class BrareLorModel(
    var id: Long = 0L,
    val beginTimestamp: Long = 0L,   //开始时间
    val fileDirName: String = "",   //文件夹的名字
    val resultData: ArrayList<Any> = arrayListOf(),   //结果数据
    val backupLong1: Long = 0L,  // 备用字段
    val backupLong2: Long = 0L,
    val backupLong3: Long = 0L,
    val backupString1: String = "",   // 备用字段
    val backupString2: String = "",
    val backupString3: String = ""
)
