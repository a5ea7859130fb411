/*
 * Builds a model list from two JSON arrays. The first array gives base entries with an id, a name,
 * a localized description, two integer values and the allowed aspect ratios. The second array
 * overrides those values, matched per id. Ratio keys survive only if AspectRatios.aspectRatioIcons
 * knows them. If the cost array is empty, the base list is returned as is. Otherwise only base
 * entries matched by a cost entry appear in the result.
 */
package config.decoder

import app.model2.BrareLorModelBean
import app.model2.BrareLorModelList
import log.LogLevelPrinter as EnvConfig
import org.json.JSONArray
import app.net2.RequestBuilder as AspectRatios

/**
 * Parser for remote model configuration
 */
object ModelConfigParser {

    /**
     * Parse model configs and pricing from JSON arrays
     */
    fun parseModelConfigs(
        language: String,
        modelConfigsArray: JSONArray,
        modelCostsArray: JSONArray
    ): BrareLorModelList {
        val tempModelList = mutableListOf<BrareLorModelBean>()

        // Parse base model configs
        for (i in 0 until modelConfigsArray.length()) {
            // Entries that are not JSON objects are skipped silently.
            val modelJson = modelConfigsArray.optJSONObject(i) ?: continue

            val id = modelJson.optInt("id", -1)
            val name = modelJson.optString("name")
            // The description is looked up by language key in the desc object, and becomes an
            // empty string when the object or key is missing.
            val description = modelJson.optJSONObject("desc")?.optString(language) ?: ""
            // Keys "1" and "2" fill oneK and twoK, defaulting to -1 when absent or not numeric.
            val oneK = modelJson.optInt("1", -1)
            val twoK = modelJson.optInt("2", -1)

            // Parse ratio pool
            val ratioPool: MutableMap<String, Int> = mutableMapOf()
            val ratioJsonArray = modelJson.optJSONArray("ratio")
            if (ratioJsonArray != null) {
                for (j in 0 until ratioJsonArray.length()) {
                    val ratioKey = ratioJsonArray.optString(j)
                    // Unknown ratio keys are dropped, so the map holds only keys that have a
                    // non-null icon value.
                    if (AspectRatios.aspectRatioIcons.keys.contains(ratioKey)) {
                        val ratioIconImg = AspectRatios.aspectRatioIcons[ratioKey]
                        if (ratioIconImg != null) {
                            ratioPool[ratioKey] = ratioIconImg
                        }
                    }
                }
            }

            val readPerNumber = modelJson.optString("rpn")

            tempModelList.add(
                BrareLorModelBean(
                    id = id,
                    name = name,
                    desc = description,
                    oneK = oneK,
                    twoK = twoK,
                    ratio = ratioPool,
                    rpn = readPerNumber,
                )
            )
        }

        // Parse pricing and merge with model configs
        val modelCostsList = mutableListOf<BrareLorModelBean>()

        if (EnvConfig.enabled) {
            EnvConfig.printChunked(4, "modelCostsJSONArray", modelCostsArray.toString() ?: "null")
        }

        // With no cost entries, every parsed base model is returned unchanged.
        if (modelCostsArray.length() == 0) {
            return BrareLorModelList(tempModelList)
        }

        for (i in 0 until modelCostsArray.length()) {
            val modelJson = modelCostsArray.optJSONObject(i) ?: continue

            // Cost entries refer to base models through model_type rather than id.
            val id = modelJson.optInt("model_type", -1)
            // These are null only when the costs object is absent. A costs object without the key
            // yields -1, which then replaces the base value.
            val oneK = modelJson.optJSONObject("costs")?.optInt("1", -1)
            val twoK = modelJson.optJSONObject("costs")?.optInt("2", -1)

            // Parse ratio pool
            val ratioPool: MutableMap<String, Int> = mutableMapOf()
            val ratioJsonArray = modelJson.optJSONArray("aspect_ratio")
            if (ratioJsonArray != null) {
                for (j in 0 until ratioJsonArray.length()) {
                    val ratioKey = ratioJsonArray.optString(j)
                    if (AspectRatios.aspectRatioIcons.keys.contains(ratioKey)) {
                        val ratioIconImg = AspectRatios.aspectRatioIcons[ratioKey]
                        if (ratioIconImg != null) {
                            ratioPool[ratioKey] = ratioIconImg
                        }
                    }
                }
            }

            // Match with base model and merge pricing
            val mainModel = tempModelList.find { it.id == id }
            // Cost entries whose id matches no base model are skipped. find returns the first base
            // entry with that id, and a base model with two cost entries is added twice.
            if (mainModel != null) {
                val oneKPrice = oneK ?: mainModel.oneK
                val twoKPrice = twoK ?: mainModel.twoK
                // An empty or fully unknown aspect_ratio list keeps the base model's ratios.
                val finalRatio = if (ratioPool.isEmpty()) mainModel.ratio else ratioPool

                modelCostsList.add(
                    mainModel.copy(
                        oneK = oneKPrice,
                        twoK = twoKPrice,
                        ratio = finalRatio
                    )
                )
            }
        }

        // Base models that no cost entry matched are left out of this result.
        return BrareLorModelList(modelCostsList)
    }
}
