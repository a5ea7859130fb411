/*
 * Records the state of one processing task: its type, owner uid, status, local and S3 file paths,
 * expiry times, per-stage durations and an error string. It is Parcelable. writeToParcel writes
 * all 26 fields in declaration order, each with the matching Parcel call for a long, int or
 * string. The nested creator, published as CREATOR, reads them back in exactly that order and
 * passes them by position to the constructor. Every field is read-only, so changing a value means
 * building a new instance, for example with the data-class copy.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class TaskProcessModel(
    val id: Long,   // 任务唯一ID
    val taskType: Int,   // 任务类型
    val createTime: Long,
    val videoType: String,   //视频类型
    val uid: String,   //uid
    val processStatus: Int,   //文件处理状态
    val unPrepareFilesPath: String,   //未操作文件路径
    val fileDirUUId: String,   //文件夹UUID
    val uploadFilePath: String,  //需要识别的照片或者视频文件路径
    val uploadS3Path: String,  //上传后的Path
    val s3ExpireTimestamp: Long,  //s3过期时间
    val processId: String,   //任务提交成功后s3的文件id标识
    val resultS3Path: String,   //处理后的资源Path
    val resultFilePath: String,   //处理后保存到本地后的path
    val resultS3ExpireTime: Long,   //资源过期时间
    val videoTime: Long,   //视频时间
    val uploadFileTime: Long,  //上传视频文件时间
    val submitFileTime: Long,  //上传视频提交消耗时间
    val dealTime: Long,   //处理操作消耗时间
    val downloadTime: Long,   //下载视频文件转给到app消耗时间
    val errorString: String,   //出错的错误码
    val backupLong1: Long,  // 备用字段
    val backupLong2: Long,
    val backupString1: String,   // 备用字段
    val backupString2: String,
    val backupString3: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskProcessModel> = TaskProcessModelCreator()
    }

    /**
     * This sequence is the parcel layout. The reader must take the same types in the same order,
     * so inserting a field in the middle here without doing the same in createFromParcel shifts
     * every later read onto the wrong value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.id)
        // taskType and processStatus are the only ints, so they use writeInt to line up with the
        // reader's readInt.
        dest.writeInt(this.taskType)
        dest.writeLong(this.createTime)
        dest.writeString(this.videoType)
        dest.writeString(this.uid)
        dest.writeInt(this.processStatus)
        dest.writeString(this.unPrepareFilesPath)
        dest.writeString(this.fileDirUUId)
        dest.writeString(this.uploadFilePath)
        dest.writeString(this.uploadS3Path)
        dest.writeLong(this.s3ExpireTimestamp)
        dest.writeString(this.processId)
        dest.writeString(this.resultS3Path)
        dest.writeString(this.resultFilePath)
        dest.writeLong(this.resultS3ExpireTime)
        dest.writeLong(this.videoTime)
        dest.writeLong(this.uploadFileTime)
        dest.writeLong(this.submitFileTime)
        dest.writeLong(this.dealTime)
        dest.writeLong(this.downloadTime)
        // errorString sits between the timing longs and the spare fields, and its slot must match
        // the readString at the same step in the creator.
        dest.writeString(this.errorString)
        dest.writeLong(this.backupLong1)
        dest.writeLong(this.backupLong2)
        dest.writeString(this.backupString1)
        dest.writeString(this.backupString2)
        dest.writeString(this.backupString3)
    }

    override fun describeContents(): Int {
        // Zero means no file descriptors or other special objects are in the parcel.
        return 0;
    }

    class TaskProcessModelCreator: Parcelable.Creator<TaskProcessModel> {
        /**
         * Mirrors writeToParcel step by step. Each string read is asserted non-null with !!, so a
         * null slot throws instead of producing a model that breaks its non-null String fields.
         */
        override fun createFromParcel(source: Parcel): TaskProcessModel {
            val id = source.readLong()
            val taskType = source.readInt()
            val createTime = source.readLong()
            val videoType = source.readString()!!
            val uid = source.readString()!!
            val processStatus = source.readInt()
            val unPrepareFilesPath = source.readString()!!
            val fileDirUUId = source.readString()!!
            val uploadFilePath = source.readString()!!
            val uploadS3Path = source.readString()!!
            val s3ExpireTimestamp = source.readLong()
            val processId = source.readString()!!
            val resultS3Path = source.readString()!!
            val resultFilePath = source.readString()!!
            // The five timing longs follow resultS3ExpireTime here in the same order as in the
            // writer: videoTime, uploadFileTime, submitFileTime, dealTime and downloadTime.
            val resultS3ExpireTime = source.readLong()
            val videoTime = source.readLong()
            val uploadFileTime = source.readLong()
            val submitFileTime = source.readLong()
            val dealTime = source.readLong()
            val downloadTime = source.readLong()
            val errorString = source.readString()!!
            val backupLong1 = source.readLong()
            val backupLong2 = source.readLong()
            val backupString1 = source.readString()!!
            val backupString2 = source.readString()!!
            val backupString3 = source.readString()!!
            // The arguments are positional, so this list must keep the constructor's parameter
            // order as well as the read order.
            return TaskProcessModel(
                id,
                taskType,
                createTime,
                videoType,
                uid,
                processStatus,
                unPrepareFilesPath,
                fileDirUUId,
                uploadFilePath,
                uploadS3Path,
                s3ExpireTimestamp,
                processId,
                resultS3Path,
                resultFilePath,
                resultS3ExpireTime,
                videoTime,
                uploadFileTime,
                submitFileTime,
                dealTime,
                downloadTime,
                errorString,
                backupLong1,
                backupLong2,
                backupString1,
                backupString2,
                backupString3
            )
        }

        override fun newArray(size: Int): Array<TaskProcessModel?> {
            // Called when an array of tasks is read: every slot starts as null until the caller
            // fills it.
            return arrayOfNulls(size)
        }
    }


}
