/*
 * Orders media states by ascending position, and reports equal positions as equal.
 */
package app.media

import app.media.model.MediaModelState
import java.util.Comparator

class ItemComparator : Comparator<MediaModelState> {
    override fun compare(o1: MediaModelState, o2: MediaModelState): Int {
        return compareValues(o1.position, o2.position)
    }
}
