/*
 * Stores one AI portrait run as a record whose path lists are held as nested JSON strings, with
 * helpers that decode and encode those strings. Result paths and edited paths are each parsed into
 * a map from kind to a map from stencil id to path. A lookup by a StencilModel's tag name and id
 * prefers the edited path over the result path. The upload lists are computed over uploadFilePath
 * and uploadS3Path, so every read reparses the string and every write replaces it, with nothing
 * cached between calls.
 */
package app.model

import org.json.JSONArray
import org.json.JSONObject

data class AiPortraitModel(
    var id: Long = 0,
    var beginTimestamp : Long = 0,
    var fileDirName: String = "",

    var uploadFilePath: String = "", // json格式，上传文件路径列表
    var uploadS3Path: String = "", // json格式，上传S3路径列表
    var processId: String = "",
    var resultFilePath: String = "", // json格式，结果文件路径
    var resultEditedFilePath: String = "", // json格式，编辑后文件路径
    var processCode: Int = 1,

    val backupLong1: Long = 0,
    val backupLong2: Long = 0,

    val backupString1: String = "",
    val backupString2: String = ""
) {
    /**
     * Parses resultFilePath, shaped as {"kcn_rfp": {kind: {sid: path}}}, into kind → sid → path.
     * An empty string or a missing kcn_rfp gives an empty map. Text that is not valid JSON, or a
     * kind whose value is not an object, makes org.json throw a JSONException.
     */
    fun getResultFilePathMap(): LinkedHashMap<String, HashMap<String, String>>{
        if (resultFilePath.isEmpty()) return linkedMapOf()
        val filePathMap: LinkedHashMap<String, HashMap<String, String>> = linkedMapOf()
        val jsonObject = JSONObject(resultFilePath)
        if (jsonObject.has("kcn_rfp")) {
            val jsonKindObj = jsonObject.getJSONObject("kcn_rfp")
            jsonKindObj.keys().forEach { kind ->
                val filePathKVMap = hashMapOf<String, String>()
                val filePathKVObj = jsonKindObj.getJSONObject(kind)
                filePathKVObj.keys().forEach { sid ->
                    filePathKVMap[sid] = filePathKVObj.getString(sid)
                }
                filePathMap[kind] = filePathKVMap
            }
        }
        return filePathMap
    }

    /**
     * Returns "" when the stencil's tag name has no kind entry or its id has no path under that
     * kind. For example, {"kcn_rfp":{"a":{"7":"p.png"}}} with tag "a" and id "7" gives "p.png",
     * while tag "b" gives "".
     */
    fun getResultFilePath(stencilModel: StencilModel): String {
        val filePathMap = getResultFilePathMap()
        val filePathKVMap = filePathMap.getOrDefault(stencilModel.stencilTagName, linkedMapOf())
        return filePathKVMap.getOrDefault(stencilModel.stencilId, "")
    }

    /**
     * Decodes the same way as getResultFilePathMap, but reads resultEditedFilePath under the
     * kcn_efp key.
     */
    fun getEditedFilePathMap(): LinkedHashMap<String, HashMap<String, String>>{
        if (resultEditedFilePath.isEmpty()) return linkedMapOf()
        val filePathMap: LinkedHashMap<String, HashMap<String, String>> = linkedMapOf()
        val jsonObject = JSONObject(resultEditedFilePath)
        if (jsonObject.has("kcn_efp")) {
            val jsonKindObj = jsonObject.getJSONObject("kcn_efp")
            jsonKindObj.keys().forEach { kind ->
                val filePathKVMap = hashMapOf<String, String>()
                val filePathKVObj = jsonKindObj.getJSONObject(kind)
                filePathKVObj.keys().forEach { sid ->
                    filePathKVMap[sid] = filePathKVObj.getString(sid)
                }
                filePathMap[kind] = filePathKVMap
            }
        }
        return filePathMap
    }

    fun getEditedOrResultFilePath(stencilModel: StencilModel): String {
        val filePathMap = getEditedFilePathMap()
        val filePathKVMap = filePathMap.getOrDefault(stencilModel.stencilTagName, linkedMapOf())
        val path = filePathKVMap.getOrDefault(stencilModel.stencilId, "")
        // An edited entry that is missing or stored as "" falls back to the result path, so a
        // blank edited value never hides the result.
        return if (path.isEmpty()) {
            return getResultFilePath(stencilModel)
        } else {
            path
        }
    }

    /** The run's photos, in order, as the process screen names them. */
    fun paths(): List<String> = uploadFilePaths

    /**
     * Reads {"kcn_ufp": {"kcn_ufp": [{"kcn_p": path}, ...]}} from uploadFilePath in array order.
     * The getter returns a fresh list, so adding to it changes nothing stored; to change the
     * stored JSON, assign a whole list so the setter rewrites it. Because it is declared in the
     * class body, it is left out of the data class's equals, copy and toString.
     */
    var uploadFilePaths:ArrayList<String>
        get() {
            val filePaths = arrayListOf<String>()
            val jsonObject = JSONObject(uploadFilePath.takeIf { it.isNotEmpty() } ?: return filePaths)
            if (jsonObject.has("kcn_ufp")) {
                val ufpObject = jsonObject.getJSONObject("kcn_ufp")
                if (ufpObject.has("kcn_ufp")) {
                    val jsonArray = ufpObject.getJSONArray("kcn_ufp")
                    for (i in 0 until jsonArray.length()) {
                        val pObject = jsonArray.getJSONObject(i)
                        // An entry without kcn_p makes getString throw, so one bad element fails
                        // the whole read.
                        val fileUrl = pObject.getString("kcn_p")
                        filePaths.add(fileUrl)
                    }
                }
            }
            return filePaths
        }
        set(filePath) {
            val jsonArray = JSONArray()
            filePath.forEach {
                val pObject = JSONObject()
                pObject.put("kcn_p", it)
                jsonArray.put(pObject)
            }
            val ufpObject = JSONObject()
            ufpObject.put("kcn_ufp", jsonArray)
            val jsonObject = JSONObject()
            jsonObject.put("kcn_ufp", ufpObject)
            uploadFilePath = jsonObject.toString()
        }

    /**
     * Uses the same nested kcn_ufp and kcn_p layout as uploadFilePaths, but reads and writes
     * uploadS3Path.
     */
    var uploadS3Paths:List<String>
        get() {
            val s3Paths = arrayListOf<String>()
            val jsonObject = JSONObject(uploadS3Path.takeIf { it.isNotEmpty() } ?: return s3Paths)
            if (jsonObject.has("kcn_ufp")) {
                val supObject = jsonObject.getJSONObject("kcn_ufp")
                if (supObject.has("kcn_ufp")) {
                    val jsonArray = supObject.getJSONArray("kcn_ufp")
                    for (i in 0 until jsonArray.length()) {
                        val pObject = jsonArray.getJSONObject(i)
                        val fileUrl = pObject.getString("kcn_p")
                        s3Paths.add(fileUrl)
                    }
                }
            }
            return s3Paths
        }
        set(filePath) {
            val jsonArray = JSONArray()
            filePath.forEach {
                val pObject = JSONObject()
                pObject.put("kcn_p", it)
                jsonArray.put(pObject)
            }
            val ufpObject = JSONObject()
            ufpObject.put("kcn_ufp", jsonArray)
            val jsonObject = JSONObject()
            jsonObject.put("kcn_ufp", ufpObject)
            uploadS3Path = jsonObject.toString()
        }
}
