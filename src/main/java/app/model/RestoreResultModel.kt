package app.model

import org.json.JSONObject

/**
 * 修复结果
 *
 * @property uploadFilePath String 上传文件路径
 * @property uploadS3Path String 上传 S3 路径
 * @property processId String
 * @property restoreS3Path String 修复后 S3 路径
 * @property restoreFilePath String 修复后本地文件路径
 * @property hdS3Path String HD S3 文件路径
 * @property hdFilePath String HD 本地文件
 */
data class RestoreResultModel(
    var uploadFilePath: String = "",
    var uploadS3Path: String = "",
    val processId: String = "",
    var restoreS3Path: String = "",
    var restoreFilePath: String = "",

    var hdS3Path: String = "",
    var hdFilePath: String = ""
) {
    /** Set once the HD file of this result is in place (the restore result screen reads it). */
    var hdReady = false

    /** The names the process screen uses: the uploaded source and the restored result. */
    var localSource: String
        get() = uploadFilePath
        set(value) { uploadFilePath = value }
    var remoteSource: String
        get() = uploadS3Path
        set(value) { uploadS3Path = value }
    var remoteResult: String
        get() = restoreS3Path
        set(value) { restoreS3Path = value }
    var localResult: String
        get() = restoreFilePath
        set(value) { restoreFilePath = value }

    /**
     * Short keys must match those read in RestoreResultJsonParser.fromJson; renaming one on either
     * side loses that field on round trip.
     */
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("upf", uploadFilePath)
        json.put("usp", uploadS3Path)
        json.put("pi", processId)
        json.put("rsp", restoreS3Path)
        json.put("rfp", restoreFilePath)
        json.put("hsp", hdS3Path)
        json.put("hfp", hdFilePath)

        return json
    }

    object RestoreResultJsonParser {
        /**
         * optString yields an empty string for absent keys, matching the constructor defaults, so
         * older or partial JSON still parses.
         */
        fun fromJson(json: JSONObject): RestoreResultModel {
            return RestoreResultModel(
                uploadFilePath = json.optString("upf"),
                uploadS3Path = json.optString("usp"),
                processId = json.optString("pi"),
                restoreS3Path = json.optString("rsp"),
                restoreFilePath = json.optString("rfp"),
                hdS3Path = json.optString("hsp"),
                hdFilePath = json.optString("hfp")
            )
        }
    }


    /**
     * Declared in the class body, not the constructor, so equals, hashCode, copy and toJson ignore
     * it and a parsed model always starts false.
     */
    var downloaded = false


    /**
     * Like downloaded, outside the data-class constructor: copy resets it and it is never
     * serialized.
     */
    var uiUpdated = false

    /** Whether this result's row is the selected one in its list. */
    var isSelected = false

    /** Whether an HD result file is present. */
    val isHd: Boolean
        get() = hdFilePath.isNotEmpty()
}
