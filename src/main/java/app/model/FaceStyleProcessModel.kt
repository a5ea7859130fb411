/*
 * Holds one face-style task record: its status, gender, and its style list, uploaded images and
 * results kept as JSON array text, plus spare long and string slots. The five-argument constructor
 * passes through the nine-argument one to the primary, and each step fills defaults for what it
 * leaves out. The spare string backupString2 is read as a JSON object by parseBackupJson, and
 * getReportedIds builds on that. Equality and hashing cover all sixteen properties by value, so
 * two records with the same content match in sets and maps.
 */
package app.model

import org.json.JSONObject

class FaceStyleProcessModel(
    val processId: Long,
    val processStatus: Int,
    val gender: Int,
    val styleListJsonArrayContent: String,
    val uploadImageJsonArrayContent: String,
    val resultJsonArrayContent: String?,
    val requestId: String?,
    val remoteDataEnd: Int,
    val createTime: Long,
    val newStatus: Int,
    val styleCoverPath: String?,
    val orderType: Int?,
    val backupLong1: Long,
    val backupLong2: Long,
    val backupString2: String,
    val backupString3: String,
) {
    /**
     * A finished task rebuilt from files left on disk: [type] is its status, [styleType] its gender,
     * [extension] the JSON of its stored images and [customizeName] its cover.
     */
    constructor(type: Int, styleType: Int, styleJson: String, extension: String, customizeName: String?) :
        this(type, styleType, styleJson, extension, "", 0, System.currentTimeMillis(), customizeName ?: "")

    /**
     * Fills processId with 0, requestId and orderType with null, and the spare slots with 0 or
     * empty text. newStatus is 1 unless given.
     */
    constructor(
        processStatus: Int,
        gender: Int,
        styleListJsonArrayContent: String,
        uploadImageJsonArrayContent: String,
        resultJsonArrayContent: String,
        remoteDataEnd: Int,
        createTime: Long,
        styleCoverPath: String,
        newStatus: Int = 1
    ) : this(
        0,
        processStatus,
        gender,
        styleListJsonArrayContent,
        uploadImageJsonArrayContent,
        resultJsonArrayContent,
        null,
        remoteDataEnd,
        createTime,
        newStatus,
        styleCoverPath,
        null,
        0L,
        0L,
        "",
        ""
    )

    /**
     * Gives an empty JSON object both when backupString2 is empty and when it fails to parse.
     * Callers therefore never see a parse exception and read missing keys as absent.
     */
    fun parseBackupJson(): BackupJson = if (backupString2.isNotEmpty()) {
        BackupJson(
            kotlin.runCatching {
                JSONObject(backupString2)
            }.getOrDefault(JSONObject())
        )
    } else BackupJson(JSONObject())

    /**
     * 获取已经上报过的风格Id列表
     */
    fun getReportedIds(): Set<Long> {
        // A missing or non-array reportedIds key yields an empty set. Duplicates collapse, and an
        // element that cannot be read as a number becomes 0. For example, {"reportedIds":[5,5,7]}
        // gives {5, 7}.
        return parseBackupJson().json.optJSONArray("reportedIds")?.let { array ->
            HashSet<Long>(array.length()).apply {
                for (i in 0 until array.length()) {
                    add(array.optLong(i))
                }
            }
        } ?: emptySet()
    }

    /**
     * Compares every property, nullable ones included, so a record whose status or results changed
     * is a different value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FaceStyleProcessModel) return false

        if (processId != other.processId) return false
        if (processStatus != other.processStatus) return false
        if (gender != other.gender) return false
        if (styleListJsonArrayContent != other.styleListJsonArrayContent) return false
        if (uploadImageJsonArrayContent != other.uploadImageJsonArrayContent) return false
        if (resultJsonArrayContent != other.resultJsonArrayContent) return false
        if (requestId != other.requestId) return false
        if (remoteDataEnd != other.remoteDataEnd) return false
        if (createTime != other.createTime) return false
        if (newStatus != other.newStatus) return false
        if (styleCoverPath != other.styleCoverPath) return false
        if (orderType != other.orderType) return false
        if (backupLong1 != other.backupLong1) return false
        if (backupLong2 != other.backupLong2) return false
        if (backupString2 != other.backupString2) return false
        if (backupString3 != other.backupString3) return false

        return true
    }

    /**
     * Hashes the same sixteen properties that equals compares, with nulls counting as 0, so equal
     * records get equal hashes.
     */
    override fun hashCode(): Int {
        var result = processId.hashCode()
        result = 31 * result + processStatus
        result = 31 * result + gender
        result = 31 * result + styleListJsonArrayContent.hashCode()
        result = 31 * result + uploadImageJsonArrayContent.hashCode()
        result = 31 * result + (resultJsonArrayContent?.hashCode() ?: 0)
        result = 31 * result + (requestId?.hashCode() ?: 0)
        result = 31 * result + remoteDataEnd
        result = 31 * result + createTime.hashCode()
        result = 31 * result + newStatus
        result = 31 * result + (styleCoverPath?.hashCode() ?: 0)
        result = 31 * result + (orderType ?: 0)
        result = 31 * result + backupLong1.hashCode()
        result = 31 * result + backupLong2.hashCode()
        result = 31 * result + backupString2.hashCode()
        result = 31 * result + backupString3.hashCode()
        return result
    }

    override fun toString(): String {
        // Prints every JSON text in full, so the output grows with the size of the stored arrays.
        return "FaceStyleProcessModel(processId=$processId, processStatus=$processStatus, gender=$gender, styleListJsonArrayContent=$styleListJsonArrayContent, uploadImageJsonArrayContent=$uploadImageJsonArrayContent, resultJsonArrayContent=$resultJsonArrayContent, requestId=$requestId, remoteDataEnd=$remoteDataEnd, createTime=$createTime, newStatus=$newStatus, styleCoverPath=$styleCoverPath, orderType=$orderType, backupLong1=$backupLong1, backupLong2=$backupLong2, backupString2=$backupString2, backupString3=$backupString3)"
    }

    /**
     * Wraps the parsed object without overriding equals, so two wrappers compare by identity.
     */
    class BackupJson(val json: JSONObject) {
        companion object
    }
}
