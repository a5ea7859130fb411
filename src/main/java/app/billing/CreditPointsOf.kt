package app.billing

import app.points.CreditPoints

/** CreditPoints under the short argument names that the credits parsers use. */
internal fun CreditPoints(temporary: Int, permanent: Int, gift: Int, totalAvailable: Int, nextRefreshAt: Long) =
    CreditPoints(
        temporaryPoints = temporary,
        permanentPoints = permanent,
        giftPoints = gift,
        totalAvailable = totalAvailable,
        nextRefreshAt = nextRefreshAt,
    )
