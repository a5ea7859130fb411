package app.points

/** The points a pack gives in all: its base points plus the bonus. */
val CreditPack.totalPoints: Int get() = basePoints + bonusPoints
