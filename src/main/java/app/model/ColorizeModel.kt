/*
 * Holds one colorize job's record and keeps a JSON text in backupString2 that maps file types to
 * paths. addFilePath parses that text, inserts or updates the entry for a type through
 * upsertOriginalFilePath, and writes the whole object back as a string. getFilePathPair reads the
 * same kcn_fpa array, and getEnhancedFilePath reads a top-level key of that text. These methods
 * log parse failures instead of throwing them.
 */
package app.model

import app.pairs.StringPair
import log.LogUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class ColorizeModel(var id: Long = 0L, var beginTimestamp: Long = 0L, var fileDirName: String = "",
    var uploadFilePath: String = "", var uploadS3Path: String = "", var resultS3Path: String = "",
    var resultFilePath: String = "", var processId: String = "", var processCode: Int = 1,
    val backupLong1: Long = 0,
    val backupLong2: Long = 0,
    var backupString2: String = "",
    val backupString3: String = "") {
    // The enhance result page's names: origin, result, the edit info in backupString2 and its edited picture.
    val originPath: String get() = uploadFilePath
    val resultPath: String get() = resultFilePath
    /**
     * Setting editInfo replaces the whole text that the path methods parse, so it drops every
     * stored type path.
     */
    var editInfo: String get() = backupString2; set(value) { backupString2 = value }
    fun editedPath(): String = getEnhancedFilePath()

    /**
     * Returns the top-level kcn_efp string, or an empty string when backupString2 is empty, lacks
     * the key or fails to parse.
     */
    fun getEnhancedFilePath(): String {
        var ef = ""
        if (backupString2.isEmpty()) {
            return ef
        }
        try {
            val bsJo = JSONObject(backupString2)
            if (bsJo.has("kcn_efp")) {
                ef = bsJo.optString("kcn_efp")
                return ef
            }
        } catch (e: Throwable) {
            LogUtil.logError("clmgcefp", e)
        }
        return ef
    }
    /**
     * The first value is always uploadFilePath. The second comes from the first kcn_fpa entry
     * whose kcn_fpt equals fileType, and is empty when no entry matches. For example, with
     * {kcn_fpt:2, kcn_fp:"a", kcn_oefp:"b"}, type 2 gives "b", or "a" when earlierFilePath is
     * true.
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
                // Skipping entries that have no type matters because optInt would read them as 0
                // and match fileType 0.
                if (!jsonObj.has("kcn_fpt")) {
                    continue
                }
                val type = jsonObj.optInt("kcn_fpt")
                if (type != fileType) {
                    continue
                }
                val originalFilePath = jsonObj.optString("kcn_oefp", "")
                if (originalFilePath.isEmpty()) {
                    return StringPair(uploadFilePath, jsonObj.optString("kcn_fp", ""))
                }
                return if (earlierFilePath) {
                    StringPair(uploadFilePath, jsonObj.optString("kcn_fp", ""))
                } else {
                    StringPair(uploadFilePath, originalFilePath)
                }
            }
        } catch (e: Throwable) {
            LogUtil.logError("clmgfpbt", e)
        }
        return StringPair(uploadFilePath, "")
    }
    fun getPath(fileType: Int, earlierFilePath: Boolean): StringPair = getFilePathPair(fileType, earlierFilePath)

    fun setPath(fileType: Int, newPath: String) = addFilePath(fileType, newPath)

    /**
     * The first call for a type stores newPath as kcn_fp. Later calls only overwrite kcn_oefp, so
     * kcn_fp keeps the earliest path.
     */
    fun addFilePath(fileType: Int, newPath: String) {
        try {
            val backupStringJsonObj =
                if (backupString2.isEmpty()) JSONObject() else JSONObject(backupString2)
            var array = backupStringJsonObj.optJSONArray("kcn_fpa")
            if (array == null) {
                array = JSONArray()
            }
            upsertOriginalFilePath(array, fileType, newPath)
            // A newly created array is not part of the object until it is put here.
            backupStringJsonObj.put("kcn_fpa", array)
            backupString2 = backupStringJsonObj.toString()
        } catch (e: Throwable) {
            LogUtil.logError("clmufp", e)
        }

    }
    companion object {
        // Updates the entry of the given type, or appends a new entry when none exists yet
        @Throws(JSONException::class)
        private fun upsertOriginalFilePath(array: JSONArray, fileType: Int, originalFilePath: String) {
            // find stops at the first match, so only the first entry of a type is updated.
            var existsFeature: JSONObject? = null
            (0 until array.length()).mapNotNull { array.optJSONObject(it) }.find { o ->
                val upsertForThis = o.has("kcn_fpt") && o.optInt("kcn_fpt") == fileType
                if (upsertForThis) {
                    existsFeature = o
                }
                upsertForThis
            }
            if (existsFeature != null) {
                existsFeature?.put("kcn_oefp", originalFilePath)
            } else {
                val jo = JSONObject().apply {
                    put("kcn_fpt", fileType)
                    put("kcn_fp", originalFilePath)
                }
                array.put(jo)
            }
        }

    }


}
