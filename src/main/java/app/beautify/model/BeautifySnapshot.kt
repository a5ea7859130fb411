/*
 * Represents one of four snapshot states: none, an auto apply map, a skin map, or a manual set.
 */
package app.beautify.model

import collections.ArrayMap2
import collections.ArraySet2

sealed class BeautifySnapshot {

    object NoSnapshot: BeautifySnapshot()
    data class AutoSnapshot(val applyMap: Map<Int, Map<Int, Int>>): BeautifySnapshot()
    data class SkinSnapshot(val skinMap: ArrayMap2): BeautifySnapshot()

    data class ManualSnapshot(val manualSet: ArraySet2): BeautifySnapshot()
}
