package state

/** What a retouch history entry has applied so far: flags and the beauty and skin types used. */
data class EditSummary(
    val isAdjusted: Boolean,
    val isManual: Boolean,
    val beautyTypes: Set<Int>,
    val skinTypes: Set<Int>,
)
