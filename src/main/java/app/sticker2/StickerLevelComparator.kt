/*
 * Orders sticker data by ascending level, using compareValues on the two items' levels.
 */
package app.sticker2

import me.selnotec.imaging.view.StickerParcelData

class StickerLevelComparator<T> : Comparator<StickerParcelData> {
    override fun compare(o1: StickerParcelData, o2: StickerParcelData): Int {
        return compareValues(o1.level, o2.level)
    }
}
