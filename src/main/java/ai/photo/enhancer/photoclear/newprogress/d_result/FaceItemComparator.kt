/*
 * Orders face items by ascending sortKey; a null item throws because both arguments are
 * force-unwrapped.
 */
package ai.photo.enhancer.photoclear.newprogress.d_result

import faceadapter.FaceItem as CropItem
import java.util.Comparator

class FaceItemComparator<T> : Comparator<CropItem> {
    override fun compare(a: CropItem?, b: CropItem?): Int {
        val left = a!!
        val right = b!!
        return compareValues(left.sortKey, right.sortKey)
    }
}
