package app.editor2

/**
 * One applied effect change of an editor snapshot: which effect and the value it was set to.
 */
data class EffectHistoryItem(val key: String, val value: Float)
