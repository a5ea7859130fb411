/*
 * Holds one filter job: an id, a begin timestamp, a subdirectory name, and the upload JSON and
 * result JSON array text for two groups, plus four read-only spare slots. The first seven
 * properties can be changed in place, and equality, hashing and printing read their current
 * values.
 */
package app.model

class FilterModel(
    var id: Long,
    var beginTimestamp: Long,
    var fileDirName : String, //子目录名
    var groupOneUploadJsonContent: String,
    var groupTwoUploadJsonContent: String,
    var groupOneResultJsonArrayContent: String,
    var groupTwoResultJsonArrayContent: String,
    val backupLong1: Long,
    val backupLong2: Long,
    val backupString1: String,
    val backupString2: String
) {
    /**
     * Every number starts at 0 and every text starts empty. The seven var properties can then be
     * set one by one.
     */
    constructor() : this(0, 0, "", "",
        "", "",
        "", 0, 0, "",
        ""
    )

    /**
     * Compares all eleven properties by value, so two records with the same id but different group
     * content are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilterModel) return false

        if (id != other.id) return false
        if (beginTimestamp != other.beginTimestamp) return false
        if (fileDirName != other.fileDirName) return false
        if (groupOneUploadJsonContent != other.groupOneUploadJsonContent) return false
        if (groupTwoUploadJsonContent != other.groupTwoUploadJsonContent) return false
        if (groupOneResultJsonArrayContent != other.groupOneResultJsonArrayContent) return false
        if (groupTwoResultJsonArrayContent != other.groupTwoResultJsonArrayContent) return false
        if (backupLong1 != other.backupLong1) return false
        if (backupLong2 != other.backupLong2) return false
        if (backupString1 != other.backupString1) return false
        if (backupString2 != other.backupString2) return false

        return true
    }

    /**
     * Hashes the same eleven properties. Changing a var property after the record is put in a hash
     * set or used as a map key leaves it under its old hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + beginTimestamp.hashCode()
        result = 31 * result + fileDirName.hashCode()
        result = 31 * result + groupOneUploadJsonContent.hashCode()
        result = 31 * result + groupTwoUploadJsonContent.hashCode()
        result = 31 * result + groupOneResultJsonArrayContent.hashCode()
        result = 31 * result + groupTwoResultJsonArrayContent.hashCode()
        result = 31 * result + backupLong1.hashCode()
        result = 31 * result + backupLong2.hashCode()
        result = 31 * result + backupString1.hashCode()
        result = 31 * result + backupString2.hashCode()
        return result
    }

    /**
     * Prints both groups' JSON text in full.
     */
    override fun toString(): String {
        return "FilterModel(id=$id, beginTimestamp=$beginTimestamp, fileDirName=$fileDirName, groupOneUploadJsonContent=$groupOneUploadJsonContent, groupTwoUploadJsonContent=$groupTwoUploadJsonContent, groupOneResultJsonArrayContent=$groupOneResultJsonArrayContent, groupTwoResultJsonArrayContent=$groupTwoResultJsonArrayContent, backupLong1=$backupLong1, backupLong2=$backupLong2, backupString1=$backupString1, backupString2=$backupString2)"
    }

}
