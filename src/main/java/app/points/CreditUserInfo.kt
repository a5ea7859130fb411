/*
 * Pairs a user's credit points with the first-install grant status and amount.
 */
package app.points

data class CreditUserInfo(
    val points: CreditPoints,
    val firstInstallGranted: Boolean,
    val grantedPoints: Int
)
