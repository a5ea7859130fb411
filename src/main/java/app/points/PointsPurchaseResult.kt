/*
 * Outcome of a points purchase: success flag, points granted and total available.
 */
package app.points

data class PointsPurchaseResult(
    val success: Boolean,
    val pointsGranted: Int,
    val totalAvailable: Int
)
