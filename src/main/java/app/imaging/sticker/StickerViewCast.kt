/*
 * Casts a value to StickerView for mapping filtered children; a non-sticker throws
 * ClassCastException.
 */
package app.imaging.sticker

import app.sticker2.StickerView

internal class StickerViewCast :
    Function1<Any, StickerView> {
    override fun invoke(p1: Any) : StickerView {
                return p1 as StickerView
    }
}
