/*
 * Carries one AI video processing record, with its upload, S3 and result paths, between Android
 * components as a Parcelable. writeToParcel and ModelCreator must handle the same eighteen
 * constructor fields in the same order, and only those. FilesPathParser turns the nested JSON held
 * in unPrepareFilesPath-style strings into a flat list of paths.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class AiVideoProcessModel(val id: Long = 0L, //数据库id
    val createTime: Long = 0L, //数据创建时间
    val videoType: String = "", //视频类型
    val uid: String = "", //用户uid
    val processStatus: Int = 0, //处理状态码
    val unPrepareFilesPath: String = "", //未补全的上传文件路径信息集
    var fileDirName: String = "", //数据存储文件夹名称
    var uploadFilePath: String = "", //上传文件所在路径
    var uploadS3Path: String = "", //上传文件S3路径
    var s3ExpireTimestamp: Long = 0L, //S3路径过期时间戳
    val processId: String = "", //生成流程id
    val resultS3Path: String = "", //生成结果S3路径
    var resultFilePath: String = "", //生成结果文件路径
    val backupLong1: Long = 0L, // 预留字段
    val backupLong2: Long = 0L, // 预留字段
    val backupString1: String = "", // 预留字段
    val backupString2: String = "", // 预留字段
    val backupString3: String = "" // 预留字段
) : Parcelable {

    /**
     * Declared outside the constructor, so it is left out of equals, hashCode, copy and toString,
     * and is not written to the parcel; it is null again after unparceling.
     */
    var details: AiVideoErrorStatus? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcels carry no field names, so reading depends on position only: adding, removing or
     * reordering a write here needs the same change in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(id)
            writeLong(createTime)
            writeString(videoType)
            writeString(uid)
            writeInt(processStatus)
            writeString(unPrepareFilesPath)
            writeString(fileDirName)
            writeString(uploadFilePath)
            writeString(uploadS3Path)
            writeLong(s3ExpireTimestamp)
            writeString(processId)
            writeString(resultS3Path)
            writeString(resultFilePath)
            writeLong(backupLong1)
            writeLong(backupLong2)
            writeString(backupString1)
            writeString(backupString2)
            writeString(backupString3)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AiVideoProcessModel> = ModelCreator()
    }

    class ModelCreator : Parcelable.Creator<AiVideoProcessModel> {
        /**
         * Reads values back in the order writeToParcel wrote them and passes them positionally to
         * the constructor; each readString()!! throws NullPointerException if that slot holds
         * null.
         */
        override fun createFromParcel(parcel: Parcel): AiVideoProcessModel {
            return with(parcel) {
                AiVideoProcessModel(
                    readLong(),
                    readLong(),
                    readString()!!,
                    readString()!!,
                    readInt(),
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readLong(),
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readLong(),
                    readLong(),
                    readString()!!,
                    readString()!!,
                    readString()!!
                )
            }
        }

        /**
         * Allocates the empty array the Parcelable framework fills when unparceling an array of
         * models.
         */
        override fun newArray(size: Int): Array<AiVideoProcessModel?> {
            return arrayOfNulls(size)
        }


    }

    object FilesPathParser {

        /**
         * Returns an empty list for empty input; otherwise it expects
         * {"kcn_ufp":{"kcn_ufp":[{"kcn_p":"a"},{"kcn_p":"b"}]}}, which yields [a, b].
         */
        fun parseFilePaths(filesPath: String): ArrayList<String> {
            val result = ArrayList<String>()
            if (filesPath.isNotEmpty()) {
                // Malformed JSON makes the JSONObject constructor throw JSONException rather than
                // return an empty list.
                val outerJsonObj = JSONObject(filesPath)
                // A missing key at either level gives an empty list instead of an error.
                if (outerJsonObj.has("kcn_ufp")) {
                    val innerJsonObj = outerJsonObj.getJSONObject("kcn_ufp")
                    if (innerJsonObj.has("kcn_ufp")) {
                        val jsonArr = innerJsonObj.getJSONArray("kcn_ufp")
                        val len = jsonArr.length()
                        for (i in 0 until len) {
                            // getJSONObject and getString throw JSONException if an entry is not
                            // an object or lacks kcn_p, so one bad entry ends the whole parse.
                            val obj = jsonArr.getJSONObject(i)
                            val path = obj.getString("kcn_p")
                            result.add(path)
                        }
                    }
                }
            }
            return result
        }

    }


}
