package app.progress

/** Where the rotating tips of a progress dialog stand. */
enum class TipState { IDLE, ROTATING, DONE }
