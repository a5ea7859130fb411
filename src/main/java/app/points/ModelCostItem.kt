/*
 * Point cost of one model type at 1K and 2K, with its aspect ratios.
 */
package app.points

data class ModelCostItem(
    val modelType: Int,
    val oneKCost: Int,
    val twoKCost: Int,
    val aspectRatio: List<String>
)
