package app.home

/** The before/after card that the pulse and fade animators drive. */
typealias ViewUtils = EnhanceCardAnimView

/** Moves the card's before/after split to [value] (0..1). */
fun EnhanceCardAnimView.applyProgress(value: Float) = setDefaultProgress(value)
