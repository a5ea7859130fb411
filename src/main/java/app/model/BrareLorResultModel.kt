/*
 * Describes one generation request and its outcome as a JSON object with short keys. toJson writes
 * each field under its key, and JsonParser.fromJson reads the same keys back. The two must change
 * together to keep a round trip intact.
 */
package app.model

import org.json.JSONArray
import org.json.JSONObject

data class BrareLorResultModel(
    val uploadFilePaths: ArrayList<String> = arrayListOf(),
    val uploadS3Paths: ArrayList<String> = arrayListOf(),
    val prompt: String = "",
    val modelId: Int = -1,
    val modelName: String = "",
    val resolution: String = "",
    val ratio: String = "",
    val processId: String = "",
    val resultS3Path: String = "",
    val resultFilePath: String = "",
    val costs: Int = -1
) {

    object JsonParser {
        /**
         * Reads with opt calls, so a missing key never throws: absent strings become "", and
         * absent mid or cst become -1, matching the constructor defaults.
         */
        fun fromJson(jsonObject: JSONObject): BrareLorResultModel {
            val uploadFilePaths = parseStringList(jsonObject.optJSONArray("upfs"))
            val uploadS3Paths = parseStringList(jsonObject.optJSONArray("usps"))
            val prompt = jsonObject.optString("pt")
            val modelId = jsonObject.optInt("mid", -1)
            val modelName = jsonObject.optString("mn")
            val resolution = jsonObject.optString("rn")
            val ratio = jsonObject.optString("rt")
            val processId = jsonObject.optString("pi")
            val resultS3Path = jsonObject.optString("rsp")
            val resultFilePath = jsonObject.optString("rfp")
            val costs = jsonObject.optInt("cst", -1)
            return BrareLorResultModel(
                uploadFilePaths = uploadFilePaths,
                uploadS3Paths = uploadS3Paths,
                prompt = prompt,
                modelId = modelId,
                modelName = modelName,
                resolution = resolution,
                ratio = ratio,
                processId = processId,
                resultS3Path = resultS3Path,
                resultFilePath = resultFilePath,
                costs = costs
            )
        }

        /**
         * A null array, as returned for a missing key, gives an empty list. Each element is read
         * with optString, so a non-string value is stored as its text form.
         */
        fun parseStringList(jArray: JSONArray?): ArrayList<String> {
            val list = arrayListOf<String>()
            if (jArray == null) return list
            val size = jArray.length()
            for (i in 0 until size) {
                list.add(jArray.optString(i))
            }
            return list
        }
    }

    /**
     * Always writes all eleven keys, including empty strings and -1 values, so the output has the
     * same keys whichever fields are set.
     */
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("upfs", JSONArray(uploadFilePaths))
        json.put("usps", JSONArray(uploadS3Paths))
        json.put("pt", prompt)
        json.put("mid", modelId)
        json.put("mn", modelName)
        json.put("rn", resolution)
        json.put("rt", ratio)
        json.put("pi", processId)
        json.put("rsp", resultS3Path)
        json.put("rfp", resultFilePath)
        json.put("cst", costs)
        return json
    }
}
