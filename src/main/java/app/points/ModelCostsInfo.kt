/*
 * Holds point pricing: per-model costs, points that subscriptions grant and points per purchasable
 * product. fromJson reads a JSONObject field by field with opt getters, so absent or malformed
 * parts become empty collections, zeros or -1 instead of exceptions. defaults builds a fixed
 * fallback with set subscription and product values and no model costs.
 */
package app.points

import org.json.JSONObject

data class ModelCostsInfo(
    val modelCosts: List<ModelCostItem>,
    val subscriptionPoints: SubscriptionPointsInfo,
    val productsPoints: Map<String, ProductPoints>
) {
    companion object {
        /**
         * Delegates to Parser.fromJson, so both give the same result.
         */
        fun fromJson(data: JSONObject): ModelCostsInfo = Parser.fromJson(data)
    }

    object Parser {
        fun fromJson(data: JSONObject): ModelCostsInfo {
            // A missing model_costs array leaves the list empty, and entries that are not objects
            // are skipped.
            val modelCostsArray = data.optJSONArray("model_costs")
            val modelCosts = mutableListOf<ModelCostItem>()
            if (modelCostsArray != null) {
                for (i in 0 until modelCostsArray.length()) {
                    val jItem = modelCostsArray.optJSONObject(i) ?: continue
                    // A missing costs object is replaced by an empty one, so both costs read as
                    // -1; a missing model_type reads as 0.
                    val costs = jItem.optJSONObject("costs") ?: JSONObject()
                    val aspectArr = jItem.optJSONArray("aspect_ratio")
                    val aspectRatios = mutableListOf<String>()
                    if (aspectArr != null) {
                        for (aIdx in 0 until aspectArr.length()) {
                            // Each aspect ratio is read as a string, in array order.
                            aspectRatios.add(aspectArr.optString(aIdx))
                        }
                    }
                    modelCosts.add(
                        ModelCostItem(
                            modelType = jItem.optInt("model_type"),
                            oneKCost = costs.optInt("1", -1),
                            twoKCost = costs.optInt("2", -1),
                            aspectRatio = aspectRatios
                        )
                    )
                }
            }

            // Each key of products_points becomes a map key; values that are not objects are
            // skipped, and missing numbers read as 0.
            val productsObj = data.optJSONObject("products_points") ?: JSONObject()
            val productsMap = mutableMapOf<String, ProductPoints>()
            val keys = productsObj.keys()
            while (keys.hasNext()) {
                val flag = keys.next()
                val item = productsObj.optJSONObject(flag) ?: continue
                productsMap[flag] = ProductPoints(
                    points = item.optInt("points"),
                    basePoints = item.optInt("base_points"),
                    bonusPoints = item.optInt("bonus_points"),
                    bonusRatio = item.optInt("bonus_ratio")
                )
            }

            // A missing subscription_points object gives 0 for all four values, not the values
            // from defaults.
            val subObj = data.optJSONObject("subscription_points") ?: JSONObject()
            val subInfo = SubscriptionPointsInfo(
                yearGivePerMonth = subObj.optInt("year_give_per_month"),
                monthGivePerMonth = subObj.optInt("month_give_per_month"),
                weekGivePerWeek = subObj.optInt("week_give_per_week"),
                yearFreeTrialTempGive = subObj.optInt("year_free_trial_temp_give")
            )

            return ModelCostsInfo(
                modelCosts = modelCosts,
                subscriptionPoints = subInfo,
                productsPoints = productsMap
            )
        }

        /**
         * In each product, points equals basePoints plus bonusPoints, and bonusRatio is bonus over
         * base as a rounded percent: 100 / 600 is about 16.7, stored as 17, and 300 / 1200 gives
         * 25.
         */
        fun defaults(): ModelCostsInfo {
            return ModelCostsInfo(
                modelCosts = emptyList(),
                subscriptionPoints = SubscriptionPointsInfo(
                    yearGivePerMonth = 1000,
                    monthGivePerMonth = 800,
                    weekGivePerWeek = 200,
                    yearFreeTrialTempGive = 100
                ),
                productsPoints = mapOf(
                    "ai_editor_200" to ProductPoints(
                        points = 200,
                        basePoints = 200,
                        bonusPoints = 0,
                        bonusRatio = 0
                    ),
                    "ai_editor_700" to ProductPoints(
                        points = 700,
                        basePoints = 600,
                        bonusPoints = 100,
                        bonusRatio = 17
                    ),
                    "ai_editor_1200" to ProductPoints(
                        points = 1200,
                        basePoints = 1000,
                        bonusPoints = 200,
                        bonusRatio = 20
                    ),
                    "ai_editor_1500" to ProductPoints(
                        points = 1500,
                        basePoints = 1200,
                        bonusPoints = 300,
                        bonusRatio = 25
                    )
                )
            )
        }
    }

}
