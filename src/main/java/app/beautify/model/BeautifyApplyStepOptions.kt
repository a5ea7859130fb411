/*
 * Holds auto and manual apply flags with id and skin sets.
 */
package app.beautify.model

data class BeautifyApplyStepOptions(val isApplyAuto: Boolean, val isApplyManual: Boolean, val applyIdSet: Set<Int>, val applySkinSet: Set<Int>)
