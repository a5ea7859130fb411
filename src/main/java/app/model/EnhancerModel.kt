/*
 * Holds one enhance job's record: the upload, result and triple-result paths, their S3
 * counterparts, the face picture pair lists, and a JSON text in backupString2 that maps file types
 * to paths. addFilePath parses that text, inserts or updates the entry for a type through
 * upsertEnhancedFilePath, and writes the whole object back. getFilePathPair reads the same kcn_fpa
 * array and pairs uploadFilePath with the path stored for a type. Both methods log parse failures
 * instead of throwing them.
 */
package app.model

import app.pairs.StringPair
import log.LogUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class EnhancerModel(var id: Long = 0L, var beginTimestamp: Long = 0L, var enhancerTypeCode: Int = 0,
    var fileDirName: String = "", var uploadFilePath: String = "", var uploadS3Path: String = "",
    var processId: String = "", var resultS3Path: String = "", var resultFilePath: String = "",
    val resultFacePicS3PathPairList: ArrayList<StringPair> = ArrayList(),
    var resultFacePicFilePathPairList: ArrayList<StringPair> = ArrayList(),
    var tripleResultS3Path: String = "", var tripleResultFilePath: String = "",
    val tripleResultFacePicS3PathPairList: ArrayList<StringPair> = ArrayList(),
    var tripleResultFacePicFilePathPairList: ArrayList<StringPair> = ArrayList(),
    var processCode: Int = 1,
    val backupLong1: Long = 0,
    val backupLong2: Long = 0,
    var backupString2: String = "",
    val backupString3: String = "") {
    /** The photo the run started from, as the process screen names it. */
    val originPath: String get() = uploadFilePath
    // The enhance result page's names: the result, the second (triple) result, their face pairs, and the
    // edit info it keeps in backupString2.
    val resultPath: String get() = resultFilePath
    val altResultPath: String get() = tripleResultFilePath
    /**
     * These getters return the current list objects themselves, so adding to extraPairs adds to
     * resultFacePicFilePathPairList.
     */
    val extraPairs: ArrayList<StringPair> get() = resultFacePicFilePathPairList
    val altExtraPairs: ArrayList<StringPair> get() = tripleResultFacePicFilePathPairList
    /**
     * editInfo is the same text that getFilePathPair and addFilePath parse, so setting it replaces
     * every stored type path.
     */
    var editInfo: String get() = backupString2; set(value) { backupString2 = value }

    /**
     * The second value comes from the first kcn_fpa entry whose kcn_fpt equals fileType. It is
     * empty when backupString2 is empty, has no array, has no match or fails to parse. For
     * example, with {kcn_fpt:1, kcn_fp:"a", kcn_efp:"b"}, type 1 gives "b", or "a" when
     * earlierFilePath is true. Without kcn_efp, the result is "a" either way.
     */
    fun getFilePathPair(fileType: Int, earlierFilePath: Boolean): StringPair {
        if (backupString2.isEmpty()) {
            return StringPair(uploadFilePath, "")
        }
        try {
            val backupStringJsonObj = JSONObject(backupString2)
            val array = backupStringJsonObj.optJSONArray("kcn_fpa")
                ?: return StringPair(uploadFilePath, "")
            for (index in 0 until array.length()) {
                val jsonObj = array.optJSONObject(index) ?: continue
                // Skipping untyped entries matters because optInt would read them as 0 and match
                // fileType 0.
                if (!jsonObj.has("kcn_fpt")) {
                    continue
                }
                val type = jsonObj.optInt("kcn_fpt")
                if (type != fileType) {
                    continue
                }
                val enhancedFilePath = jsonObj.optString("kcn_efp", "")
                if (enhancedFilePath.isEmpty()) {
                    return StringPair(uploadFilePath, jsonObj.optString("kcn_fp", ""))
                }
                return if (earlierFilePath) {
                    StringPair(uploadFilePath, jsonObj.optString("kcn_fp", ""))
                } else {
                    StringPair(uploadFilePath, enhancedFilePath)
                }
            }
        } catch (e: Throwable) {
            LogUtil.logError("emgfpbt", e)
        }
        return StringPair(uploadFilePath, "")
    }
    fun getPath(fileType: Int, earlierFilePath: Boolean): StringPair = getFilePathPair(fileType, earlierFilePath)

    fun setPath(fileType: Int, newPath: String) = addFilePath(fileType, newPath)

    /**
     * Calling setPath(1,"a") then setPath(1,"b") leaves {kcn_fpt:1, kcn_fp:"a", kcn_efp:"b"}, so
     * kcn_fp keeps the first path. On a parse failure, backupString2 is left unchanged.
     */
    fun addFilePath(fileType: Int, newPath: String) {
        try {
            val backupStringJsonObj =
                if (backupString2.isEmpty()) JSONObject() else JSONObject(backupString2)
            var array = backupStringJsonObj.optJSONArray("kcn_fpa")
            if (array == null) {
                array = JSONArray()
            }
            upsertEnhancedFilePath(array, fileType, newPath)
            // A freshly created array becomes part of the object only once it is put back here.
            backupStringJsonObj.put("kcn_fpa", array)
            backupString2 = backupStringJsonObj.toString()
        } catch (e: Throwable) {
            LogUtil.logError("emufp", e)
        }

    }
    companion object {
        // Updates the entry of the given type, or appends a new entry when none exists yet
        @Throws(JSONException::class)
        private fun upsertEnhancedFilePath(array: JSONArray, fileType: Int, enhancedFilePath: String) {
            // The find lambda records the match in existsFeature and stops at the first one.
            // Elements that are not objects are dropped by mapNotNull, so only the first typed
            // entry is updated.
            var existsFeature: JSONObject? = null
            (0 until array.length()).mapNotNull { array.optJSONObject(it) }.find { o ->
                val upsertForThis = o.has("kcn_fpt") && o.optInt("kcn_fpt") == fileType
                if (upsertForThis) {
                    existsFeature = o
                }
                upsertForThis
            }
            if (existsFeature != null) {
                existsFeature?.put("kcn_efp", enhancedFilePath)
            } else {
                val jo = JSONObject().apply {
                    put("kcn_fpt", fileType)
                    put("kcn_fp", enhancedFilePath)
                }
                array.put(jo)
            }
        }

    }


}
