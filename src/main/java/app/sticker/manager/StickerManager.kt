package app.sticker.manager

import app.sticker.TransformableSticker

/**
 * Keeps track of which sticker of a canvas is the current (selected) one.
 */
class StickerManager {
    @JvmField
    var currentSticker: TransformableSticker? = null

    fun select(sticker: TransformableSticker) {
        currentSticker = sticker
    }

    fun deselect(sticker: TransformableSticker) {
        if (currentSticker === sticker) currentSticker = null
    }
}
